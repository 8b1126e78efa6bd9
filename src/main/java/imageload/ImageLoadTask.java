/*
 * Decodes a Uri on the background thread and hands the result to the still-image screen.
 * onPreExecute shows the overlay and doInBackground decodes through UriBitmapLoader. onPostExecute
 * hides the overlay, then either toasts a failure or fills AppGlobals and starts ImageActivity
 * with the Uri string. The uri field is written in the background step and read afterwards on the
 * main thread.
 */
package imageload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.draralix.CameraApp.MainMenu;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.UriBitmapLoader;
import com.draralix.android.ThermalScanner.R;
import com.draralix.flavors.ImageActivity;

import logging.AppLog;
import util.AssetUtil;

/**
 * Decodes a picked image in the background, with the waiting overlay shown, then opens the
 * still-image screen on it (request code 3). The full picture and a copy that fits the display
 * are left in AppGlobals for that screen.
 */
public final class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap>
{
    public final MainMenu menu;
    public Uri uri;

    public ImageLoadTask(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    protected void onPreExecute() {
        showWaiting(true);
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        // Only the first Uri is used; it is kept for the intent extra.
        this.uri = uris[0];
        try {
            return new UriBitmapLoader(this.uri, menu.getContentResolver()).decodeBitmap();
        } catch (Exception e) {
            AppLog.logError(e, "Error loading image " + this.uri);
            // Any decoding failure is logged and returned as null, which onPostExecute reports
            // with a toast.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap full) {
        showWaiting(false);
        if (full == null) {
            Toast.makeText(menu, R.string.failed_to_open_image, Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap preview = fitDisplay(full);
        // The chained assignments make three globals share the full bitmap and three share the
        // preview, so each group holds one object.
        AppGlobals.sourceBitmap = AppGlobals.fullBitmap = AppGlobals.backgroundSource = full;
        AppGlobals.previewBitmap = AppGlobals.cachedBitmap = AppGlobals.backgroundBitmap = preview;
        Intent intent = new Intent(menu, ImageActivity.class);
        intent.putExtra("imageUri", this.uri.toString());
        menu.startActivityForResult(intent, 3);
    }

    /** A copy no larger than the display, in the image's proportions. */
    private static Bitmap fitDisplay(Bitmap bitmap) {
        // The longer display side bounds the longer image side. For example, a 4000 x 3000 image
        // on a 1080 x 2340 display gets a scale of 2340 / 4000 = 0.585, giving 2340 x 1755.
        int max = Math.max(AssetUtil.displayMetrics.widthPixels, AssetUtil.displayMetrics.heightPixels);
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= max) {
            // An image that already fits is still copied as a mutable bitmap, so the preview is a
            // separate object from the full bitmap.
            return bitmap.copy(bitmap.getConfig(), true);
        }
        float scale = (float) max / longest;
        return AssetUtil.scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    private void showWaiting(boolean visible) {
        AppGlobals.waitingVisible = visible;
        View waiting = menu.findViewById(R.id.waitingLayout);
        if (waiting != null) {
            waiting.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
