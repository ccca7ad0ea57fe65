/*
 * Holds the ad adapter that ComponentFactory creates from the class named by the DYB_AD_ADAPTER
 * meta-data and forwards each show call to it. DYBSDK.initSDK calls init, which needs SDKDYB's
 * application set beforehand, since the factory reads the config through it.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.util.ConstantUtil;

/**
 * Singleton wrapper around the ad adapter. Every call silently does nothing until init() has
 * produced an adapter.
 */
public class DYBAdComponent {

	private static DYBAdComponent instance;
	/**
	 * Null until init, and init leaves it null when the key is missing, the application is unset
	 * or the class can't be created; calling init again builds a fresh adapter.
	 */
	private DYBAdAdapter adComponent;

	private DYBAdComponent() {
	}

	public static DYBAdComponent getInstance() {
		if (instance == null) {
			// The lock is taken only while instance is still null, so later calls return it
			// without synchronizing.
			synchronized (DYBAdComponent.class) {
				if (instance == null) {
					instance = new DYBAdComponent();
				}
			}
		}
		return instance;
	}

	public void init() {
		// A named class that does not implement DYBAdAdapter makes this cast throw
		// ClassCastException here, outside the factory's catch.
		this.adComponent = (DYBAdAdapter) ComponentFactory.getInstance().initComponent(ConstantUtil.TYPE_AD);
	}

	public void showBannerAd(Activity activity, DybBannerAdCallback callback) {
		if (adComponent != null) {
			this.adComponent.showBannerAd(activity, callback);
		}
	}

	public void showVideoAd(Activity activity, DybVideoAdCallback callback) {
		if (adComponent != null) {
			this.adComponent.showVideoAd(activity, callback);
		}
	}

	public void showInsertAd(Activity activity, DybInsertAdCallback callback) {
		if (adComponent != null) {
			this.adComponent.showInsertAd(activity, callback);
		}
	}
}
