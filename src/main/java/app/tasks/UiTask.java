package app.tasks;

import app.camera.settings.CameraActivity2;

/**
 * Work posted to a camera screen's UI thread. Kind 6: a capture has ended, so the shutter works
 * again and the controls follow the capture state (for a video, the recording buttons).
 */
public final class UiTask implements Runnable {
    public final CameraActivity2 activity;
    public final boolean video;
    public final int kind;

    public UiTask(CameraActivity2 activity, boolean video, int kind) {
        this.activity = activity;
        this.video = video;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!video) {
            activity.preview.capturing = false;
        }
        activity.setShutterEnabled(true);
        activity.refreshControls();
    }
}
