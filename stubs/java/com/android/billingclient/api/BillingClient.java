// Stand-in for Play Billing Library 1.2 (com.android.billingclient): connects, lists the asked subscriptions, never grants a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A null listener is accepted here, unlike the library's build, which throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static final String[] NUMBER_WORDS = {"zero", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve"};

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * This always succeeds with OK on the main thread and never calls
     * onBillingServiceDisconnected, whereas the library binds to the Play Store billing service
     * and can fail.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * The feature name is ignored, so once connected every feature counts as supported.
     */
    public int isFeatureSupported(String feature) {
        return mReady ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!mReady) {
            mMainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        if (params.getSkusList() != null) {
            for (String sku : params.getSkusList()) {
                details.add(describe(sku, params.getSkuType()));
            }
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    /** Nothing has been bought here: the list of owned purchases is always empty. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>());
    }

    /** No purchase service runs here, so the flow ends at once without a purchase. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code = mReady ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        if (mListener != null) {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(code, null));
        }
        return code;
    }

    /** Plain details made from the id alone, e.g. "plan_a_six_months": title "Plan a six months", period P6M. */
    private static SkuDetails describe(String sku, String type) {
        String words = sku.replace('_', ' ').trim();
        String title = words.isEmpty() ? sku : Character.toUpperCase(words.charAt(0)) + words.substring(1);
        String period = "";
        // This is not a store price as in the library but text taken from the id:
        // "plan_a_six_months" gives "6 months", and an id with no count and unit gives the spaced
        // id and an empty period.
        String price = words;
        String[] tokens = words.toLowerCase(Locale.US).split(" +");
        for (int i = 0; i + 1 < tokens.length; i++) {
            int count = count(tokens[i]);
            String unit = tokens[i + 1].endsWith("s") ? tokens[i + 1].substring(0, tokens[i + 1].length() - 1) : tokens[i + 1];
            String letter = unit.equals("day") ? "D" : unit.equals("week") ? "W" : unit.equals("month") ? "M" : unit.equals("year") ? "Y" : null;
            if (count > 0 && letter != null) {
                period = "P" + count + letter;
                price = count + " " + unit + (count > 1 ? "s" : "");
                break;
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("title", title);
            json.put("description", title);
            json.put("price", price);
            json.put("subscriptionPeriod", period);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int count(String token) {
        for (int n = 1; n < NUMBER_WORDS.length; n++) {
            if (NUMBER_WORDS[n].equals(token)) {
                return n;
            }
        }
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
