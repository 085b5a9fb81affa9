/*
 * Wraps a reply whose "data" is one circle, as CircleUsersData, next to a success flag.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircleUsers {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private CircleUsersData data;

    public Boolean getSuccess() {
        return success;
    }

    public CircleUsersData getData() {
        return data;
    }
}
