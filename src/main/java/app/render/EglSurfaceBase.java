/*
 * Wraps one EGL surface of an EglCore; a subclass creates eglSurface. releaseEglSurface destroys
 * it once and resets it to EGL_NO_SURFACE, so later release calls do nothing.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An EGL surface of the renderer's EglCore: made current before drawing, swapped to present.
 */
public class EglSurfaceBase {
    public final EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    public final void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public final boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public final void releaseEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
