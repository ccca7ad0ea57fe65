package com.dorrivan.integrate.callback;

/**
 * Called when the channel logs out on its own, so the game can leave its session and log in again.
 */
public interface SDKSwitchCallBack {
	void doSwitch();
}
