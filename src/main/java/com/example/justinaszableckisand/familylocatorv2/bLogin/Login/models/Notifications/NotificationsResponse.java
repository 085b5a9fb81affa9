/*
 * Top level of a notifications reply: a success flag plus the page object. The list is therefore
 * reached as getData().getData().
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private NotificationsDataFromResponse data;

    public Boolean getSuccess() {
        return success;
    }

    public NotificationsDataFromResponse getData() {
        return data;
    }
}
