package com.dorrivan.integrate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DeviceUtil {

	/**
	 * The application's manifest meta-data value as text, or null when it is absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
