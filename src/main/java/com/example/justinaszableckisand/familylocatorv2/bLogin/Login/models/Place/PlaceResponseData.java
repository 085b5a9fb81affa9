/*
 * Reads only the "name" key of the returned place. Gson skips any other keys in the JSON.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceResponseData {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
