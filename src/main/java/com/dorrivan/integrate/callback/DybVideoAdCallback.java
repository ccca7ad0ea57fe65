/*
 * Events from DYBAdAdapter.showVideoAd; adds onAdComplete beyond the other ad callbacks.
 */
package com.dorrivan.integrate.callback;

public interface DybVideoAdCallback {
	void onAdShow();

	void onAdFailed(String message);

	void onAdComplete();

	void onAdClosed(int closeType);

	void onAdClicked();
}
