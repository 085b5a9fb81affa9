/*
 * Gson model of the inner "data" object: a list of entries, each wrapping a purchase with its
 * circle id and product id. For example,
 * {"data":[{"purchase":{"circle_id":4,"product_id":"plan_a_one_month"}}]} yields one Premium whose
 * getPurchase().getCircleId() is 4.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPremiumsData {

    @SerializedName("data")
    @Expose
    private List<Premium> data;

    public List<Premium> getData() {
        return data;
    }

    public static class Premium {

        @SerializedName("purchase")
        @Expose
        private Purchase purchase;

        public Purchase getPurchase() {
            return purchase;
        }
    }

    public static class Purchase {

        /**
         * A missing "circle_id" leaves 0, since the field is a primitive int.
         */
        @SerializedName("circle_id")
        @Expose
        private int circleId;
        @SerializedName("product_id")
        @Expose
        private String productId;

        public int getCircleId() {
            return circleId;
        }

        public String getProductId() {
            return productId;
        }
    }
}
