/*
 * Wraps the reply to sending a message: a success flag and the stored message as SendMessageData.
 * Because success is a Boolean, it is null when the key is absent.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private SendMessageData data;

    public Boolean getSuccess() {
        return success;
    }

    public SendMessageData getData() {
        return data;
    }
}
