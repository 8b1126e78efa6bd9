package app.render;

import app.camera.CameraActivity;
import app.shader.ShaderPair;

/**
 * An effect the renderer draws with: its GL programs, built on the render thread by load, and the
 * controls it adds to the screen.
 */
public abstract class ViewEffect {
    public final CameraActivity activity;
    public ShaderPair programs;
    public String name;

    public ViewEffect(CameraActivity activity) {
        this.activity = activity;
        this.name = getClass().getSimpleName();
    }

    /** Builds programs; runs on the render thread, where the GL context is current. */
    public abstract void initShader();

    /** Adds the effect's controls to the screen. */
    public void addControls() {
    }

    /** Run when the effect becomes the screen's effect: programs are built again on next load. */
    public void prepare() {
        this.programs = null;
    }

    public void load() {
        initShader();
    }

    public int getProgram() {
        return programs == null ? 0 : programs.mainProgram;
    }

    /**
     * The fragment source is built with USE_ and the sampler's name defined ("camTexture" or
     * "background"), so one shader file serves both kinds of source.
     */
    public final int createProgram(String fragmentSource, String vertexSource, String sampler) {
        return GlUtil.createProgram(vertexSource, "#define USE_" + sampler + "\n" + fragmentSource, name + " " + sampler);
    }
}
