package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.manager.DYBShareComponent;
import com.dorrivan.integrate.sdk.SDKImpl;

/**
 * The game's entry to the SDK. Each call keeps the game's callback in SDKHelper, which the channel
 * reports to, and drives SDKImpl.
 */
public class DYBSDK {

	/**
	 * Reads the SDK config from the manifest's meta-data, starts the channel and the ad and share
	 * components.
	 */
	public static void initSDK(Activity activity, GameInitCallBack callBack) {
		SDKHelper.initCallBack = callBack;
		SDKImpl.getInstance().initSDK(activity, new SDKConfigData(activity));
		DYBAdComponent.getInstance().init();
		DYBShareComponent.getInstance().init();
	}

	public static void switchListener(Activity activity, SDKSwitchCallBack callBack) {
		SDKHelper.switchCallBack = callBack;
	}

	public static void login(Activity activity, String extension, GameLoginCallBack callBack) {
		SDKHelper.loginCallBack = callBack;
		SDKImpl.getInstance().login(activity);
	}

	public static void switchAccount(Activity activity, GameLoginCallBack callBack) {
		SDKHelper.loginCallBack = callBack;
		SDKHelper.switching = true;
		SDKImpl.getInstance().switchAccount(activity);
	}

	public static void logout(Activity activity, GameLogoutCallback callBack) {
		SDKHelper.logoutCallback = callBack;
		SDKImpl.getInstance().logout(activity);
	}

	public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
		SDKHelper.payCallBack = callBack;
		SDKImpl.getInstance().pay(activity, params);
	}

	/**
	 * The channel gives no result for role data, so callBack is not called.
	 */
	public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
		SDKImpl.getInstance().setData(activity, params);
	}

	/**
	 * The channel's exit dialog ends the process itself on confirm, so callBack is not called.
	 */
	public static void exit(Activity activity, GameExitCallBack callBack) {
		SDKImpl.getInstance().exit(activity);
	}

	public static void onCreate(Bundle savedInstanceState) {
		SDKDYB.getInstance().onCreate(savedInstanceState);
	}

	public static void onStart() {
		SDKDYB.getInstance().onStart();
	}

	public static void onResume() {
		SDKDYB.getInstance().onResume();
	}

	public static void onPause() {
		SDKDYB.getInstance().onPause();
	}

	public static void onStop() {
		SDKDYB.getInstance().onStop();
	}

	public static void onRestart() {
		SDKDYB.getInstance().onRestart();
	}

	public static void onDestroy() {
		SDKDYB.getInstance().onDestroy();
	}

	public static void onBackPressed() {
		SDKDYB.getInstance().onBackPressed();
	}

	public static void onNewIntent(Intent intent) {
		SDKDYB.getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKDYB.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
