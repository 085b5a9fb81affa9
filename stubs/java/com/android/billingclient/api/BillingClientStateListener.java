// Stand-in for Play Billing Library 1.2: the connection callback BillingClient.startConnection answers.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
