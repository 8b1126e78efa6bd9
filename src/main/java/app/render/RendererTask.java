package app.render;

import android.widget.Toast;

import app.camera.settings.CameraActivity2;
import com.draralix.android.ThermalScanner.R;

/**
 * The renderer's news for the screen, run on the UI thread. Kind 0: recording failed and was
 * stopped. Kind 1: a picture was captured and saved.
 */
public final class RendererTask implements Runnable {
    public final int kind;
    public final CameraRenderer renderer;

    public RendererTask(int kind, CameraRenderer renderer) {
        this.kind = kind;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        CameraActivity2 host = renderer.camera;
        switch (kind) {
            case 0:
                host.stopVideoRecording();
                Toast.makeText(host, R.string.video_failed, Toast.LENGTH_LONG).show();
                break;
            case 1:
                host.preview.capturing = false;
                host.setShutterEnabled(true);
                host.refreshControls();
                Toast.makeText(host, R.string.picture_saved, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
