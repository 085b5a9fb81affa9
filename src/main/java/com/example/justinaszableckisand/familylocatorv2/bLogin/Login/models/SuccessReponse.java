/*
 * Reads only the success flag of a reply. As a Boolean, it is null when the key is missing.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessReponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
