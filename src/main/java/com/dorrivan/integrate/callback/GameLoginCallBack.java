/*
 * Set by login and switchAccount; SDKHelper.loginCancel also reports through loginFail.
 */
package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

public interface GameLoginCallBack {
	void loginSuccess(LoginResult result);

	void loginFail();
}
