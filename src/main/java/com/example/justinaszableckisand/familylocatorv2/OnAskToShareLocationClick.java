package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * Asks a member to share their location.
 */
public interface OnAskToShareLocationClick {
    void onShareLocationClick(User user);
}
