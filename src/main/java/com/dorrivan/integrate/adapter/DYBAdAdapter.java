package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * The ad network behind DYBAdComponent; the SDK config names its class.
 */
public interface DYBAdAdapter {
	void showBannerAd(Activity activity, DybBannerAdCallback callback);

	void showVideoAd(Activity activity, DybVideoAdCallback callback);

	void showInsertAd(Activity activity, DybInsertAdCallback callback);
}
