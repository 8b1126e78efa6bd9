package permissions;

import android.content.Context;
import android.os.Process;

/**
 * Permission state of this app: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED.
 */
public final class PermissionChecker
{
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    private PermissionChecker() {
    }
}
