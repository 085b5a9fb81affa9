/*
 * Single callback for a tapped notification, which receives that notification's data.
 */
package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;

/**
 * A notification was tapped.
 */
public interface OnNotificationClick {
    void onNotificationClick(NotificationData notificationData);
}
