// Stand-in for Firebase's NotificationParams: whether a message bundle carries a notification, and
// its notification fields under the new or the old key prefix.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class NotificationParams {
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(getString(bundle, "e"));
    }

    public static String getString(Bundle bundle, String key) {
        String value = bundle.getString("gcm.n." + key);
        return value != null ? value : bundle.getString("gcm.notification." + key);
    }
}
