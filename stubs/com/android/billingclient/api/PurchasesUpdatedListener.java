// Stand-in for the Google Play Billing library, its 1.x API (billing, and the 1.x API is not served).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
