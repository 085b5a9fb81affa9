// Stand-in for Firebase Cloud Messaging (RemoteMessage): a pushed message's data pairs and optional notification title/body.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    /** Extras under these keys make the notification; other "google."/"gcm." keys and "from"/"collapse_key" are not data. */
    public static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final Map<String, String> data;
    private final Notification notification;

    /** A message as a run or test makes it: a null title and body mean no notification. */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = title != null || body != null ? new Notification(title, body) : null;
    }

    /** A message from the extras of a messaging-event Intent. */
    public RemoteMessage(Bundle extras) {
        Map<String, String> pairs = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                pairs.put(key, (String) value);
            }
        }
        String title = extras.getString(KEY_NOTIFICATION_TITLE);
        String body = extras.getString(KEY_NOTIFICATION_BODY);
        this.data = Collections.unmodifiableMap(pairs);
        this.notification = title != null || body != null ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
