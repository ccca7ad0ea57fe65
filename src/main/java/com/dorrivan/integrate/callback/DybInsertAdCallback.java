/*
 * Events DYBAdAdapter.showInsertAd reports back for an insert ad.
 */
package com.dorrivan.integrate.callback;

public interface DybInsertAdCallback {
	void onAdShow();

	void onAdFailed(String message);

	void onAdClosed(int closeType);

	void onAdClicked();
}
