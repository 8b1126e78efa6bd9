package app.capture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.camera.settings.CameraActivity2;
import app.render.CameraRenderer;
import com.draralix.CameraLib.AppGlobals;

/**
 * Saves what the renderer captured: its RGBA pixels, read bottom row first, become an upright
 * JPEG in the app's pictures folder, and the screen's last media, which share, trash and the
 * gallery act on.
 */
public final class ImageSaver {
    public final CameraActivity2 activity;

    public ImageSaver(CameraActivity2 activity) {
        this.activity = activity;
    }

    public static File newMediaFile(CameraActivity2 activity, String prefix, String extension) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension);
    }

    /**
     * Runs on the renderer thread. The width is the one the renderer captured at: the source
     * picture's for a still image, the preview's (turned for video at 90 and 270 degrees)
     * otherwise.
     */
    public void onImageCaptured(byte[] pixels) {
        CameraRenderer renderer = activity.cameraEngine;
        int width = renderer.surfaceWidth;
        if (renderer.cameraType == 0) {
            width = AppGlobals.sourceBitmap.getWidth();
        } else if (renderer.cameraType == 2 && activity.preview.uiRotation % 180 != 0) {
            width = renderer.surfaceHeight;
        }
        int height = pixels.length / 4 / width;
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        Matrix flip = new Matrix();
        flip.preScale(1.0f, -1.0f);
        Bitmap upright = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
        File file = newMediaFile(activity, "IMG_", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            upright.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
        activity.lastMediaUri = Uri.fromFile(file);
        raw.recycle();
        upright.recycle();
    }
}
