/*
 * Wraps a reply listing a circle's places as CirclePlaceData. Unlike the other wrappers here,
 * setData lets code replace the list after parsing.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Place {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<CirclePlaceData> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<CirclePlaceData> getData() {
        return data;
    }

    public void setData(List<CirclePlaceData> data) {
        this.data = data;
    }
}
