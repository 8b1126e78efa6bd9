/*
 * Static helpers shared by the screens. Each screen's setup stores its display metrics in one
 * shared field, which starts from the system's metrics. The other helpers read assets as UTF-8
 * text, check connectivity, and open store, mail and app-settings pages through one intent
 * launcher that reports when no app can handle the intent. They also show the storage explanation
 * before the system permission request, and count calls toward a rating prompt whose state is kept
 * in its own preferences file.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.draralix.CameraLib.ContextClickListener;
import com.draralix.CameraLib.DontShowAgainListener;
import com.draralix.CameraLib.PermissionDismissListener;
import com.draralix.android.ThermalScanner.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import dialogs.ContextPrefsHolder;
import preferences.ContextHolder;
import settings.VideoSettings;

/**
 * Helpers the screens share: assets, display size, network state, store and mail links, the
 * storage permission request and the rating prompt.
 */
public final class AssetUtil
{
    /**
     * Each setUp overwrites this shared field, so it holds the metrics of whichever screen was set
     * up last.
     */
    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    /** Remembers the display size of the screen being opened. */
    public static void setUp(Activity activity) {
        displayMetrics = activity.getResources().getDisplayMetrics();
    }

    /**
     * configure, init, prepare and prepareTheme each just call setUp.
     */
    public static void configure(Activity activity) {
        setUp(activity);
    }

    public static void init(Activity activity) {
        setUp(activity);
    }

    public static void prepare(Activity activity) {
        setUp(activity);
    }

    public static void prepareTheme(Activity activity) {
        setUp(activity);
    }

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the try block closes
            // the stream even when reading throws.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static String loadShader(Context context, String name) throws IOException {
        return readAsset(context, name);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void setAdsEnabled(Context context, boolean enabled) {
        // Only the global flag changes; the context is not used.
        VideoSettings.showAds = enabled;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasNetwork(Context context) {
        return isOnline(context);
    }

    /** Opens the app's store page, in the store app or else on the web. */
    public static void openStorePage(Context context) {
        String id = context.getPackageName();
        // The store app's scheme is tried first and the web page second; the toast appears only
        // when neither has a handler.
        if (!open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)))
                && !open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)))) {
            Toast.makeText(context, "Can not open Google play", Toast.LENGTH_LONG).show();
        }
    }

    public static void rateApp(Activity activity) {
        openStorePage(activity);
    }

    public static void emailUs(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        if (!open(activity, intent)) {
            Toast.makeText(activity, "No mail app", Toast.LENGTH_LONG).show();
        }
    }

    public static void openSettingsPage(Context context) {
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    private static boolean open(Context context, Intent intent) {
        try {
            // A context that is not an activity has no task to start into, so the new-task flag is
            // added.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler gives false; any other failure propagates.
            return false;
        }
    }

    /** Photo path: asks for storage; a grant comes back under request code 1. */
    public static void requestPermission(Activity activity) {
        askStorage(activity, 1);
    }

    /** Video path: asks for storage under request code 2. */
    public static void requestStoragePermission(Activity activity) {
        askStorage(activity, 2);
    }

    /** Explains the request first; the system asks once the explanation is closed. */
    private static void askStorage(Activity activity, int requestCode) {
        // OK only closes the dialog; the neutral button's handler gets the activity wrapped in a
        // ContextHolder of kind 0.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.storage_permission_text)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.open_settings, new ContextClickListener(new ContextHolder(0, activity), 0))
                .create();
        // The dismiss listener runs however the dialog closes, by any button or by back, so the
        // system request follows every path with the given request code.
        dialog.setOnDismissListener(new PermissionDismissListener(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode, 0));
        dialog.show();
    }

    /**
     * The rating prompt: counts the calls and, from the count-th on, asks to rate the app, until
     * the user refuses. True when the prompt is shown.
     */
    public static boolean checkAvailable(Activity activity, int count) {
        SharedPreferences prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        // Once show_never is stored as false, the prompt is never shown again; while the key is
        // absent it counts as true.
        if (!prefs.getBoolean("show_never", true)) {
            return false;
        }
        int calls = prefs.getInt("rate_calls", 0) + 1;
        // With count 5, the first four calls store 1 to 4 and return false; the fifth resets the
        // counter and shows the prompt. A finishing activity still stores its count, so the next
        // call prompts.
        if (calls < count || activity.isFinishing()) {
            prefs.edit().putInt("rate_calls", calls).apply();
            return false;
        }
        // The counter is reset before showing, so choosing "later" brings the prompt back after
        // count more calls.
        prefs.edit().putInt("rate_calls", 0).apply();
        ContextPrefsHolder holder = new ContextPrefsHolder(activity, prefs);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_text)
                .setPositiveButton(R.string.rate_now, new DontShowAgainListener(holder, 0))
                .setNegativeButton(R.string.rate_never, new DontShowAgainListener(holder, 1))
                .setNeutralButton(R.string.rate_later, null)
                .show();
        return true;
    }

    private AssetUtil() {
    }
}
