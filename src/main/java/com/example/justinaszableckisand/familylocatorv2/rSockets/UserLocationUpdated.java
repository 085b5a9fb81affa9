/*
 * Gson-mapped message holding one User under the JSON key "user", read back through getUser.
 */
package com.example.justinaszableckisand.familylocatorv2.rSockets;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLocationUpdated {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
