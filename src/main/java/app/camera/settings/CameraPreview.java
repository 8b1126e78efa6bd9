package app.camera.settings;

import android.widget.Toast;

import app.camera.CameraActivity;
import app.surface.CameraSurface;

/**
 * The preview of a camera screen: its surface, the source drawn on it (cameraController), the
 * rotation the UI is turned by, and the capture state the shutter buttons follow.
 */
public final class CameraPreview {
    public final CameraActivity activity;
    public final CameraSurface surface;
    public CameraController cameraController;
    public int uiRotation;
    public boolean video;
    public boolean capturing;
    public boolean videoPaused;
    /** Set while the screen is left for a moment (a picker, the settings) so its effect stays. */
    public boolean keepEffect;
    /** Width over height of the picture as the UI shows it. */
    public double aspectRatio = 1.0;

    public CameraPreview(CameraActivity activity) {
        this.activity = activity;
        this.surface = new CameraSurface(activity);
    }

    public boolean isVideo() {
        return video;
    }

    public void setAspectRatio(double ratio) {
        this.aspectRatio = ratio;
    }

    /** Shows text as a toast, on the UI thread whatever thread asks. */
    public void showMessage(Toast toast, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showMessage(Toast toast, int textId) {
        showMessage(toast, activity.getString(textId));
    }
}
