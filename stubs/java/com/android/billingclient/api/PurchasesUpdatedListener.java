// Stand-in for Play Billing Library 1.2: receives the outcome of BillingClient.launchBillingFlow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
