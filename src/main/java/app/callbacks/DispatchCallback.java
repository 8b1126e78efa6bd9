package app.callbacks;

import android.view.WindowManager;

import app.camera.settings.ScanScreenBase;
import items.CheckListener;

/**
 * Check box callback of the camera screens. Kind 13, max brightness: checked sets the window to
 * full brightness, unchecked gives the brightness back to the system.
 */
public final class DispatchCallback implements CheckListener {
    public final int kind;
    public final ScanScreenBase controller;

    public DispatchCallback(int kind, ScanScreenBase controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        WindowManager.LayoutParams params = controller.activity.getWindow().getAttributes();
        params.screenBrightness = checked ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        controller.activity.getWindow().setAttributes(params);
    }
}
