package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts;

import android.widget.Switch;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData;

/**
 * A user's battery alert switch was turned on or off.
 */
public interface OnBatteryAlertSwitchChange {
    void onBatteryAlertSwitchChange(Switch switchSelf, boolean status, BatteryAlertData batteryAlertData);
}
