/*
 * Callback for a tapped user row, passing the row's view, its position and its user.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * A user row was tapped.
 */
public interface OnUserItemClickListener {
    void onItemClick(View view, int position, User user);
}
