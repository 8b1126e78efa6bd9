// Stand-in for Firebase's RemoteMessage (short name c.d.c.i.b_2): the raw bundle a, the data map
// b_4 and the notification c_4, both filled on first read by the service.
package c.d.c.i;

import android.os.Bundle;

import java.util.Map;

public final class b_2 {
    public final Bundle a;
    public Map<String, String> b_4;
    public a_2 c_4;

    public b_2(Bundle bundle) {
        this.a = bundle;
    }

    /** The notification part of a message: its title and body. */
    public static final class a_2 {
        public final String a;
        public final String b;

        public a_2(Bundle bundle, Object unused) {
            this.a = e_2.a(bundle, "title");
            this.b = e_2.a(bundle, "body");
        }
    }
}
