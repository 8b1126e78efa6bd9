package permissions;

import android.app.Activity;

/**
 * Asks the system for permissions; the answer comes to the activity's onRequestPermissionsResult.
 */
public final class PermissionRequester
{
    public static final Object lock = new Object();

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    private PermissionRequester() {
    }
}
