/*
 * Describes a chat room in a circle: its ids, its members, the latest message and an unread flag,
 * all read by Gson from the server's JSON.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    @SerializedName("users")
    @Expose
    private List<User> users;
    /**
     * Nested message object; it is null when the JSON has no last_message key.
     */
    @SerializedName("last_message")
    @Expose
    private MessageData lastMessage;
    /**
     * A primitive boolean, so a missing unreaded key reads as false, unlike the boxed ids above,
     * which read as null.
     */
    @SerializedName("unreaded")
    @Expose
    private boolean unreaded;

    public Integer getId() {
        return id;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public List<User> getUsers() {
        return users;
    }

    public MessageData getLastMessage() {
        return lastMessage;
    }

    public boolean getUnreaded() {
        return unreaded;
    }
}
