package com.dorrivan.integrate.bean;

import android.content.Context;

import com.dorrivan.integrate.util.DeviceUtil;

/**
 * The SDK config: the application's manifest meta-data.
 */
public class SDKConfigData {
	private final Context context;

	public SDKConfigData(Context context) {
		this.context = context;
	}

	/**
	 * Null when the manifest does not give the key.
	 */
	public String getValue(String key) {
		return DeviceUtil.getMetaData(context, key);
	}
}
