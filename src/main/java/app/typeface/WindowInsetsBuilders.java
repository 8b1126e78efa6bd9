/*
 * Static wrappers around platform calls: building a WindowInsets.Builder empty or from existing
 * insets, setting its stable and system-window insets, and binding a service whose callbacks run
 * on an Executor.
 */
package app.typeface;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public abstract class WindowInsetsBuilders {
    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void placeholder() {
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static boolean bindServiceCompat(int flags, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        // flags is the first parameter here but the second argument to bindService. The result is
        // the platform's report of whether binding started.
        return context.bindService(intent, flags, executor, serviceConnection);
    }
}
