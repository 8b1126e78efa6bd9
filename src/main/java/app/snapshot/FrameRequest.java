package app.snapshot;

import android.opengl.GLES20;

import java.nio.Buffer;

import app.render.CameraRenderer;
import logging.AppLog;

/**
 * A snapshot of the preview: run on the renderer thread, it reads width x height RGBA pixels of
 * the preview surface into buffer, then marks the renderer's snapshot done so takeSnapshot
 * returns target.
 */
public final class FrameRequest implements Runnable {
    public final CameraRenderer renderer;
    public Object target;
    public int width;
    public int height;
    public Object buffer;

    public FrameRequest(CameraRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        try {
            renderer.frameWriter.makeCurrent();
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, (Buffer) buffer);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Set in every case, since takeSnapshot waits for it.
        renderer.snapshotDone = true;
    }
}
