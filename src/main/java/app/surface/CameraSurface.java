package app.surface;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import app.camera.CameraActivity;

/**
 * The view the preview is drawn on. When its surface is ready the screen starts the renderer on
 * it, and when it goes away the renderer is stopped.
 */
public final class CameraSurface extends TextureView implements TextureView.SurfaceTextureListener {
    public final CameraActivity activity;

    public CameraSurface(CameraActivity activity) {
        super(activity);
        this.activity = activity;
        setSurfaceTextureListener(this);
    }

    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        activity.startRenderer(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        activity.resizeRenderer(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        activity.stopRenderer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
