// Stand-in for Firebase's RemoteMessage: the raw bundle, the data map and the notification, both
// filled on first read by the service.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    public Map<String, String> data;
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part of a message: its title and body. */
    public static final class Notification {
        public final String title;
        public final String body;

        public Notification(Bundle bundle, Object unused) {
            this.title = NotificationParams.getString(bundle, "title");
            this.body = NotificationParams.getString(bundle, "body");
        }
    }
}
