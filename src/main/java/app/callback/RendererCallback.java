package app.callback;

import android.app.Activity;
import android.graphics.Color;

import app.camera.settings.CameraActivity2;
import app.camera.settings.MaskColorUpdater;
import app.camera.settings.MaskController;
import logging.AppLog;

/**
 * The renderer's listener for one camera screen: told on the UI thread when the renderer is ready
 * (UiRunnable kind 17), and on the renderer thread with the colour read for the mask tool.
 */
public class RendererCallback {
    public final Activity activity;

    public RendererCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * The colour under the touch becomes the mask colour, and the masking card shows it.
     */
    public void onPixel(int color) {
        CameraActivity2 host = (CameraActivity2) activity;
        MaskController mask = host.uiController.maskRenderer;
        mask.setMaskColor(color);
        host.runOnUiThread(new MaskColorUpdater(mask, color, Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f));
    }

    public void onFailure() {
        AppLog.log("Renderer could not read the pixel");
    }
}
