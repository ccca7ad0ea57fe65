/*
 * SDKHelper runs onLogout once after DYBSDK.logout, clearing the stored callback first.
 */
package com.dorrivan.integrate.callback;

public interface GameLogoutCallback {
	void onLogout();
}
