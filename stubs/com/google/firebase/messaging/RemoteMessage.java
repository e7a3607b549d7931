package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, built from a Bundle: String extras
 * "notification.title" and "notification.body" make its notification, the other String extras its data.
 */
public class RemoteMessage {
    public static final String TITLE = "notification.title", BODY = "notification.body";
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // All other String extras become data here; Firebase's RemoteMessage leaves out
            // reserved keys such as "from" and those starting with "google.".
            if (value instanceof String && !key.equals(TITLE) && !key.equals(BODY)) data.put(key, (String) value);
        }
        notification = bundle.containsKey(TITLE) || bundle.containsKey(BODY)
                ? new Notification(bundle.getString(TITLE), bundle.getString(BODY)) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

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
