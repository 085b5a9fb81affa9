// Stand-in for Play Billing Library 1.2: one purchase, read from its JSON form (the stand-in client never makes one).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return mParsedJson.optString("orderId");
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public long getPurchaseTime() {
        return mParsedJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("token", mParsedJson.optString("purchaseToken"));
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public static class PurchasesResult {
        private final List<Purchase> mPurchaseList;

        /**
         * The response code is dropped and there is no getResponseCode, unlike the library's
         * PurchasesResult.
         */
        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mPurchaseList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
