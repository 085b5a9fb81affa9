package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * The problem icon of a user row was tapped; type tells which problem the row shows.
 */
public interface OnUserRequestClick {
    void onRequestClick(int type, User user);
}
