// Stand-in for the Mobile Ads SDK's internal log.
package adlog;

import android.util.Log;

public final class AdsLog {
    public static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void logRemoteFailure(String message, Throwable e) {
        Log.w(TAG, message, e);
    }
}
