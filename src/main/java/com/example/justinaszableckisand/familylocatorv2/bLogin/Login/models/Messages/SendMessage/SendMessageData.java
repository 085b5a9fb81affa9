/*
 * Holds one chat message as the server returns it: its own id, the chat room, circle and sender
 * ids, the text, and two timestamps. There are only getters, so the fields keep the values Gson
 * gave them. The ids are boxed Integers, so a missing key reads as null rather than 0, and the
 * timestamps stay unparsed strings.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("chat_room_id")
    @Expose
    private Integer chatRoomId;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    @SerializedName("sender_id")
    @Expose
    private Integer senderId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public Integer getChatRoomId() {
        return chatRoomId;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
