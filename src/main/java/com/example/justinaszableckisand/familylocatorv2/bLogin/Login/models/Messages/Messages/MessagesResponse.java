/*
 * Parses a success flag and a data object that holds a page of messages.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private MessagesResponseData messagesResponseData;

    public Boolean getSuccess() {
        return success;
    }

    public MessagesResponseData getMessagesResponseData() {
        return messagesResponseData;
    }

    /**
     * The messages of the page, read straight from the data object.
     */
    public List<MessageData> getMessages() {
        // Throws NullPointerException when the reply had no data key, because messagesResponseData
        // is then null.
        return messagesResponseData.getMessages();
    }
}
