package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * A member was tapped in the circle members list.
 */
public interface OnMemberClickListener {
    void onSelectedMemberClick(User user, View view, int position);
}
