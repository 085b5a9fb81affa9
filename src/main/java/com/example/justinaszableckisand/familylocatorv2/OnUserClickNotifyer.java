package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * Tells the main screen that a user was tapped on the map or in the users list.
 */
public interface OnUserClickNotifyer {
    void onUserClickedNotifyer(User user);
}
