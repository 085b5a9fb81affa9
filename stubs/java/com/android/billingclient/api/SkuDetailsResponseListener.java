// Stand-in for Play Billing Library 1.2: receives the answer of BillingClient.querySkuDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
