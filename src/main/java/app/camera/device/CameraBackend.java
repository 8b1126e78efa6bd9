package app.camera.device;

import android.content.Context;
import android.graphics.SurfaceTexture;

import app.camera.settings.CameraController;
import app.cameracontroller.CameraSize;

/**
 * A picture source without a camera device: the still picture of the photo screen, drawn by the
 * renderer as its background, so nothing goes to the texture. orientation is the quarter turn the
 * source's frames carry.
 */
public class CameraBackend extends CameraController {
    public int orientation;

    public CameraBackend(Context context, int width, int height) {
        super(context, new CameraSize(width, height));
    }

    /** The source's frames keep their own orientation whatever the device does. */
    @Override
    public boolean isRotationFixed() {
        return true;
    }

    /**
     * A still picture has no producer, so an empty frame is posted to the texture every 40 ms
     * (on the renderer's thread, which calls this): each one makes the renderer draw.
     */
    @Override
    public void setTextureForCamera(SurfaceTexture texture) {
        final android.view.Surface surface = new android.view.Surface(texture);
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    surface.unlockCanvasAndPost(surface.lockCanvas(null));
                    handler.postDelayed(this, 40);
                } catch (RuntimeException e) {
                    // the texture was released with the renderer
                    surface.release();
                }
            }
        });
    }

    @Override
    public void release() {
    }
}
