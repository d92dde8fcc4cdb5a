// Stand-in for Firebase Cloud Messaging (not served here): a push message as the host hands it to
// FirebaseMessagingService, built from the message's Bundle (as delivered: the notification part
// under "gcm.notification.title" / "gcm.notification.body", the data pairs as plain keys) or with
// RemoteMessage.of(title, body, data).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION_TITLE = "gcm.notification.title";
    private static final String NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    /**
     * Stand-in only, for tests: a message with a notification part (when title or body is not
     * null) and these data pairs.
     */
    public static RemoteMessage of(String title, String body, Map<String, String> data) {
        Bundle b = new Bundle();
        if (title != null) {
            b.putString(NOTIFICATION_TITLE, title);
        }
        if (body != null) {
            b.putString(NOTIFICATION_BODY, body);
        }
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                b.putString(e.getKey(), e.getValue());
            }
        }
        return new RemoteMessage(b);
    }

    /** The data pairs: every key but the reserved ones (google.*, gcm.*, from, message_type, collapse_key). */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String) || key.startsWith("google.") || key.startsWith("gcm.")
                        || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) {
                    continue;
                }
                map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        if (notification == null && (bundle.containsKey(NOTIFICATION_TITLE) || bundle.containsKey(NOTIFICATION_BODY))) {
            notification = new Notification(bundle.getString(NOTIFICATION_TITLE), bundle.getString(NOTIFICATION_BODY));
        }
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
