// Stand-in for Play Billing Library 1.2: details of one product, read from its JSON form.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the library's SkuDetails, this has no getPriceAmountMicros or getPriceCurrencyCode.
 */
public class SkuDetails {
    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mParsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getType() {
        return mParsedJson.optString("type");
    }

    public String getPrice() {
        return mParsedJson.optString("price");
    }

    public String getTitle() {
        return mParsedJson.optString("title");
    }

    public String getDescription() {
        return mParsedJson.optString("description");
    }

    public String getSubscriptionPeriod() {
        return mParsedJson.optString("subscriptionPeriod");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mOriginalJson;
    }
}
