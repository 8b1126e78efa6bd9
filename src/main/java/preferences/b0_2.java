package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's default preferences.
 */
public final class b0_2 {
    public static SharedPreferences a(Context context) {
        return PreferenceHelper.getDefaultSharedPreferences(context);
    }
}
