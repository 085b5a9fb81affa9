package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * A member was tapped in the history members list.
 */
public interface OnUserClickListener {
    void onSelectedMemberClick(User user);
}
