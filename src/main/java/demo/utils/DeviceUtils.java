/*
 * Reads the device's ANDROID_ID from the secure system settings through the given context's
 * content resolver.
 */
package demo.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	/**
	 * The device's ANDROID_ID.
	 */
	public static String getUniqueId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
