package demo.utils;

import android.content.Context;

public class AdvertisingIdClient {

	/**
	 * The Google advertising id, from Play services. Blocks, so it must not run on the main thread;
	 * throws when Play services are missing or fail.
	 */
	public static String getGoogleAdId(Context context) throws Exception {
		return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	}
}
