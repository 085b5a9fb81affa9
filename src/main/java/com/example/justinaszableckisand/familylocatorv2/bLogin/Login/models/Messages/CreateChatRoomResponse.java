/*
 * Envelope for a chat room reply: the success flag plus one room under data. Gson leaves each null
 * when its key is absent.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateChatRoomResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private ChatRoomData data;

    public Boolean getSuccess() {
        return success;
    }

    public ChatRoomData getData() {
        return data;
    }
}
