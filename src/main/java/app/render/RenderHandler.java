package app.render;

import android.os.Handler;
import android.os.Message;

/**
 * The renderer thread's handler: message 2 fills the waiting snapshot, message 3 reads the
 * requested pixel.
 */
public final class RenderHandler extends Handler {
    public final CameraRenderer renderer;

    public RenderHandler(CameraRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                renderer.snapshot.run();
                break;
            case 3:
                renderer.captureFrame();
                break;
        }
    }
}
