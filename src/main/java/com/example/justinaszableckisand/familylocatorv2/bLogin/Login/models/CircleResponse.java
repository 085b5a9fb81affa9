/*
 * Parses a JSON object whose data key holds an array of circles; unlike the other wrappers, it
 * keeps no success flag.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleResponse {

    @SerializedName("data")
    @Expose
    private List<CircleData> data;

    public List<CircleData> getData() {
        return data;
    }
}
