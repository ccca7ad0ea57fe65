// Stand-in for the Google Play Billing library, its 1.x API (billing, and the 1.x API is not served).
// It answers unpaid: a purchase flow ends with BILLING_UNAVAILABLE and nothing is owned. Only a test's
// own call (answerNextFlowWith) makes a flow deliver a purchase, which is then owned until consumed,
// or answer USER_CANCELED or ITEM_ALREADY_OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static int nextAnswer = BillingResponse.BILLING_UNAVAILABLE;

    private final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test use only: how the next purchase flow ends (OK delivers a purchase of its sku).
     */
    public static void answerNextFlowWith(int responseCode) {
        nextAnswer = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    /**
     * ITEM_ALREADY_OWNED is returned at once; any other answer reaches the listener on the main
     * thread after the flow was launched.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int answer = nextAnswer;
        nextAnswer = BillingResponse.BILLING_UNAVAILABLE;
        if (answer == BillingResponse.ITEM_ALREADY_OWNED) {
            return answer;
        }
        final List<Purchase> purchases = answer == BillingResponse.OK
                ? Collections.singletonList(new Purchase(params.getSku())) : null;
        if (purchases != null) {
            owned.addAll(purchases);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(answer, purchases);
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (owned) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>(owned));
        }
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int result = BillingResponse.ITEM_NOT_OWNED;
        synchronized (owned) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(purchaseToken)) {
                    it.remove();
                    result = BillingResponse.OK;
                }
            }
        }
        final int responseCode = result;
        mainHandler.post(new Runnable() {
            public void run() {
                consumeListener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }
}
