/*
 * Describes one circle: its id, its name, a subscribed flag and its members as User objects. The
 * flag is a Boolean, so callers testing it must allow for null when the key is absent.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleUsersData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("subscribed")
    @Expose
    private Boolean subscribed;
    @SerializedName("users")
    @Expose
    private List<User> users;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public List<User> getUsers() {
        return users;
    }
}
