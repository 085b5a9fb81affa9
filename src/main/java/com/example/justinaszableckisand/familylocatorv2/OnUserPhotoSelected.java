package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * A member photo was marked or unmarked in the chat member picker.
 */
public interface OnUserPhotoSelected {
    void onUserPhotoMarked(User user);

    void onUserPhotoDeselect(User user);
}
