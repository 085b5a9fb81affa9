/*
 * Maps one chat message: its id, room, circle and sender ids, the text, and two timestamps kept as
 * raw strings. Every field has a setter, so an instance can be filled in code as well as by Gson.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("chat_room_id")
    @Expose
    private Integer chatRoomId;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    /**
     * Boxed, so comparing two senderIds with == tests identity. Two values of 200 can compare
     * unequal that way, so use equals or unbox first.
     */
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setChatRoomId(Integer chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
