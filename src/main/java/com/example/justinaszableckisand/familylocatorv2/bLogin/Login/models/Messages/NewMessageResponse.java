/*
 * Wraps a single message found under the "message" key. It reuses SendMessageData, so a new
 * message and a sent one parse into the same fields.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewMessageResponse {

    @SerializedName("message")
    @Expose
    private SendMessageData message;

    public SendMessageData getMessage() {
        return message;
    }
}
