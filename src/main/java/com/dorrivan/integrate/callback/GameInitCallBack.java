/*
 * Stored by DYBSDK.initSDK; SDKHelper.initSuccess or initFail calls it.
 */
package com.dorrivan.integrate.callback;

public interface GameInitCallBack {
	void initSuccess();

	void initFail();
}
