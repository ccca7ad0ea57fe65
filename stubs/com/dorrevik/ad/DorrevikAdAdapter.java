// Stand-in for the ad network the SDK config names for DYBAdComponent (an ad service, not
// rebuilt): it shows no ad and reports each as shown, a video also as played to the end.
package com.dorrevik.ad;

import android.app.Activity;
import android.util.Log;

import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

public class DorrevikAdAdapter implements DYBAdAdapter {
    private static final String TAG = "DorrevikAd";

    public void showBannerAd(Activity activity, DybBannerAdCallback callback) {
        Log.i(TAG, "banner");
        callback.onAdShow();
    }

    public void showVideoAd(Activity activity, DybVideoAdCallback callback) {
        Log.i(TAG, "video");
        callback.onAdShow();
        callback.onAdComplete();
    }

    public void showInsertAd(Activity activity, DybInsertAdCallback callback) {
        Log.i(TAG, "insert");
        callback.onAdShow();
    }
}
