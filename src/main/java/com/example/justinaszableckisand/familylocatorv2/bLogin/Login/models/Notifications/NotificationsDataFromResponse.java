/*
 * Holds one page of notifications: the "data" array as NotificationData items, and next_page_url
 * for the following page, which is null when the JSON has no such key.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsDataFromResponse {

    @SerializedName("data")
    @Expose
    private List<NotificationData> data;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public List<NotificationData> getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
