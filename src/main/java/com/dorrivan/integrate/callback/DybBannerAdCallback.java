/*
 * Events a DYBAdAdapter reports back while showing a banner ad.
 */
package com.dorrivan.integrate.callback;

public interface DybBannerAdCallback {
	void onAdShow();

	void onAdFailed(String message);

	void onAdClosed(int closeType);

	void onAdClicked();
}
