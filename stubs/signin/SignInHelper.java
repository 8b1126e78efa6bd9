// Stand-in for the Play Games sign-in helper: no sign-in service here, so the app stays signed
// out.
package signin;

import android.content.Context;
import android.util.Log;

public final class SignInHelper {
    public static void init(Context context) {
        Log.i("SignInHelper", "sign-in not available: signed out");
    }
}
