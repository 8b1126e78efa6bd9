package app.render;

import android.view.Surface;

/**
 * An EGL window surface on a Surface (the preview view or a video encoder's input). The renderer
 * releases the Surface itself only when releaseSurface is set.
 */
public final class WindowSurface extends EglSurfaceBase {
    public Surface surface;
    public boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface) {
        super(eglCore);
        this.surface = surface;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }
}
