// Stand-in for Firebase's NotificationParams (short name c.d.c.i.e_2): whether a message bundle
// carries a notification, and its notification fields under the new or the old key prefix.
package c.d.c.i;

import android.os.Bundle;

public final class e_2 {
    public static boolean b(Bundle bundle) {
        return "1".equals(a(bundle, "e"));
    }

    public static String a(Bundle bundle, String key) {
        String value = bundle.getString("gcm.n." + key);
        return value != null ? value : bundle.getString("gcm.notification." + key);
    }
}
