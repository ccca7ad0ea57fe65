// Stand-in for the channel SDK's sign-in and payment service (no registry serves it). Sign-in is a
// plain dialog handing out a fresh user id and token; payment answers unpaid unless a test says
// otherwise; role data is recorded; the lifecycle calls only log.
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Dorrevik {
    public static final int SUCCESS = 2000;
    public static final int FAIL = 2001;
    public static final int CANCEL = 2002;
    private static final String TAG = "Dorrevik";

    private static Dorrevik instance;
    private static int paymentAnswer = FAIL;

    private final List<Bundle> submittedRoleData = new ArrayList<Bundle>();
    private LogoutListener logoutListener;

    /**
     * The instance exists only when merchant id, app id and app key are all given.
     */
    public static void initDorrevik(Activity activity, String merchantId, String appId, String serverSeqNum,
                                    String appKey, InitListener listener) {
        boolean complete = merchantId != null && appId != null && appKey != null;
        instance = complete ? new Dorrevik() : null;
        Log.i(TAG, "init " + (complete ? "done" : "without merchant id, app id or app key"));
        listener.onInitComplete();
    }

    public static Dorrevik getInstance() {
        return instance;
    }

    /**
     * Test use only: the status the next payment dialogs answer (SUCCESS or CANCEL); FAIL by default.
     */
    public static void answerPaymentsWith(int status) {
        paymentAnswer = status;
    }

    public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Dorrevik")
                .setMessage("登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginInfo info = new LoginInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
                        Log.i(TAG, "login " + info.getUmid());
                        listener.callback(SUCCESS, info);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(CANCEL, null);
                    }
                })
                .show();
    }

    public void openPaymentDialog(Activity activity, float money, String productId, String productName,
                                  String body, String transNo, String ext, String zoneId, String zoneName,
                                  String roleId, String roleName, String cpSign, CallbackListener<String> listener) {
        Log.i(TAG, "payment " + transNo + " " + productId + " " + money + " answered " + paymentAnswer);
        listener.callback(paymentAnswer, transNo);
    }

    public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName, long roleCTime,
                                   long roleLevelMTime, String roleLevel, int eventType, ResultListener listener) {
        Bundle data = new Bundle();
        data.putString("zoneId", zoneId);
        data.putString("zoneName", zoneName);
        data.putString("roleId", roleId);
        data.putString("roleName", roleName);
        data.putString("roleLevel", roleLevel);
        data.putInt("eventType", eventType);
        submittedRoleData.add(data);
        Log.i(TAG, "role data " + data);
        listener.onResult(data);
    }

    public List<Bundle> getSubmittedRoleData() {
        return submittedRoleData;
    }

    public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Dorrevik")
                .setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(SUCCESS, null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(CANCEL, null);
                    }
                })
                .show();
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        logoutListener.onLogoutSuccess();
    }

    public void showDorrevikIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void resume(Activity activity) {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }
}
