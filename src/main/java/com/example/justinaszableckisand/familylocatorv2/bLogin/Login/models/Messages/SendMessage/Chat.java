/*
 * Maps a chat as its id and the list of its users, each parsed into the shared User model. Either
 * field stays null when the JSON lacks its key.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chat {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("users")
    @Expose
    private List<User> users;

    public Integer getId() {
        return id;
    }

    public List<User> getUsers() {
        return users;
    }
}
