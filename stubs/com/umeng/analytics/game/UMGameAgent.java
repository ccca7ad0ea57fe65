// Stand-in for UMeng's game analytics module (not served by a registry). Each call is logged with
// its values; those MobclickAgent also has go on to the real MobclickAgent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Only the session, sign-in, event and first-launch calls log and then pass on to MobclickAgent;
 * init and the level, buy, pay, exchange, use, bonus and player-level calls only write a log line,
 * unlike UMeng's game agent, which records them as analytics.
 */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onPause(Context context) {
        log("onPause");
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        log("onResume");
        MobclickAgent.onResume(context);
    }

    public static void onProfileSignIn(String provider, String puid) {
        log("onProfileSignIn " + provider + " " + puid);
        MobclickAgent.onProfileSignIn(provider, puid);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
        MobclickAgent.onProfileSignOff();
    }

    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void buy(String item, int amount, double price) {
        log("buy " + item + " " + amount + " " + price);
    }

    public static void pay(double cash, double coin, int source) {
        log("pay " + cash + " " + coin + " " + source);
    }

    public static void exchange(double currencyAmount, String currencyType, double virtualAmount, int channel,
                                String orderId) {
        log("exchange " + currencyAmount + " " + currencyType + " " + virtualAmount + " " + channel + " " + orderId);
    }

    public static void use(String item, int amount, double price) {
        log("use " + item + " " + amount + " " + price);
    }

    public static void bonus(double coin, int trigger) {
        log("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        log("bonus " + item + " " + amount + " " + price + " " + trigger);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel " + level);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("onEventValue " + eventId + " " + map + " " + value);
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        log("setFirstLaunchEvent " + events);
        MobclickAgent.setFirstLaunchEvent(context, events);
    }
}
