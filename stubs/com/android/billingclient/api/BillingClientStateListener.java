// Stand-in for the Google Play Billing library, its 1.x API (billing, and the 1.x API is not served).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
