package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	public static final String ADV_CHANNEL = "DYB_ADV_CHANNEL";
	public static final String SUB_CHANNEL = "DYB_SUB_CHANNEL";

	private static UserManager instance;

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * Turns the channel's {"umid", "token"} into a LoginResult carrying the configured channels and
	 * reports it to the game. Unreadable JSON reports a failed login.
	 */
	public void login(String json, Activity activity) {
		try {
			JSONObject data = new JSONObject(json);
			SDKConfigData config = new SDKConfigData(activity);
			SDKHelper.loginSuccess(new LoginResult(data.getString("umid"), data.getString("token"),
					config.getValue(ADV_CHANNEL), config.getValue(SUB_CHANNEL)));
		} catch (JSONException e) {
			e.printStackTrace();
			SDKHelper.loginFail();
		}
	}
}
