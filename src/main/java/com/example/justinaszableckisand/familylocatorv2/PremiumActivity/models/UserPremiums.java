/*
 * Gson root object whose "data" key maps to a UserPremiumsData; getData returns null when the key
 * is missing.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPremiums {

    @SerializedName("data")
    @Expose
    private UserPremiumsData data;

    public UserPremiumsData getData() {
        return data;
    }
}
