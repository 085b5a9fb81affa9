package com.example.justinaszableckisand.familylocatorv2.Steps;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * Asks a member without step permission to join the steps challenge.
 */
public interface OnInviteUserToChalangeClick {
    void onInviteClick(User user);
}
