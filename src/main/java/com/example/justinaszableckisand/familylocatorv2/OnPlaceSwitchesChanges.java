package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;

/**
 * The arrive or leave switch of a member changed; both switch states are passed.
 */
public interface OnPlaceSwitchesChanges {
    void onGetNotifyInSwitchChange(boolean notifyInStatus, boolean notifyOutStatus, UserInOut userInfo);

    void onGetNotifyOutSwitchChange(boolean notifyInStatus, boolean notifyOutStatus, UserInOut userInfo);
}
