/*
 * Wraps a reply whose "data" is a single PlaceResponseData object rather than a list, next to the
 * usual Boolean success flag.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private PlaceResponseData data;

    public Boolean getSuccess() {
        return success;
    }

    public PlaceResponseData getData() {
        return data;
    }
}
