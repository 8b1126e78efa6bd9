package app.render;

/**
 * A pbuffer surface of a fixed size, used to render a capture or a pixel read off screen.
 */
public final class OffscreenSurface extends EglSurfaceBase {
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        this.eglSurface = eglCore.createOffscreenSurface(width, height);
    }
}
