package app.camera.device;

import android.widget.Toast;

import app.camera.settings.CameraActivity2;
import com.draralix.android.ThermalScanner.R;

/**
 * Told by the renderer thread when a capture could not be drawn, read or saved: the screen says so
 * on the UI thread and lets the shutter be pressed again.
 */
public final class CaptureCallback implements Runnable {
    public final CameraActivity2 activity;

    public CaptureCallback(CameraActivity2 activity) {
        this.activity = activity;
    }

    public void onCaptureFailed() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.capture_failed, Toast.LENGTH_SHORT).show();
        activity.preview.capturing = false;
        activity.setShutterEnabled(true);
    }
}
