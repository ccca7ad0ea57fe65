package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.sdk.SDKImpl;
import com.dorrivan.integrate.util.LifecycleCallbacks;

/**
 * Reports the channel's results to the callbacks the game registered through DYBSDK.
 */
public class SDKHelper {
	public static GameInitCallBack initCallBack;
	public static GameLoginCallBack loginCallBack;
	public static GameLogoutCallback logoutCallback;
	public static GameNewPayCallBack payCallBack;
	public static SDKSwitchCallBack switchCallBack;
	/**
	 * Set by DYBSDK.switchAccount: the channel logout that follows opens a fresh login.
	 */
	public static boolean switching;

	public static void initSuccess() {
		initCallBack.initSuccess();
	}

	public static void initFail() {
		initCallBack.initFail();
	}

	public static void loginSuccess(LoginResult result) {
		loginCallBack.loginSuccess(result);
	}

	public static void loginFail() {
		loginCallBack.loginFail();
	}

	public static void loginCancel() {
		loginCallBack.loginFail();
	}

	/**
	 * After DYBSDK.switchAccount a new login opens on the resumed activity and reports to the
	 * switch's callback; after DYBSDK.logout the game's logout callback runs once; a logout started
	 * inside the channel asks the game to switch.
	 */
	public static void onLogout() {
		if (switching) {
			switching = false;
			SDKImpl.getInstance().login(LifecycleCallbacks.getCurrentActivity());
		} else if (logoutCallback != null) {
			GameLogoutCallback callback = logoutCallback;
			logoutCallback = null;
			callback.onLogout();
		} else if (switchCallBack != null) {
			switchCallBack.doSwitch();
		}
	}

	public static void paySuccess(String transactionId) {
		payCallBack.paySuccess();
		if (transactionId != null)
			payCallBack.payTransactionId(transactionId);
	}

	public static void payFail() {
		payCallBack.payFail();
	}

	public static void payCancel() {
		payCallBack.payCancel();
	}
}
