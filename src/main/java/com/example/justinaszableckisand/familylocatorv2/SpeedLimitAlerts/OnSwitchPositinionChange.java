package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts;

import android.widget.Switch;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData;

/**
 * A user's speed alert switch was turned on or off.
 */
public interface OnSwitchPositinionChange {
    void onSwitchPositinionChange(Switch switchSelf, boolean status, SpeedAlertsData userSpeedAlertsData);
}
