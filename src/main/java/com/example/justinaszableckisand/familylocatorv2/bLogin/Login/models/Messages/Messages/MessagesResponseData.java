/*
 * Holds one page of messages parsed by Gson. The "data" array becomes MessageData items, and
 * next_page_url gives the link to the following page, or null when the key is absent.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesResponseData {

    @SerializedName("data")
    @Expose
    private List<MessageData> messages;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public List<MessageData> getMessages() {
        return messages;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
