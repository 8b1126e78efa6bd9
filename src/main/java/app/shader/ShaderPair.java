package app.shader;

import app.render.ViewEffect;

/**
 * The GL programs of one effect: mainProgram draws the picture's source (the camera or video
 * texture, or the background picture when there is no such source) and secondaryProgram draws the
 * background picture. Both hold the same program when the screen has no camera or video source.
 */
public final class ShaderPair {
    public final ViewEffect owner;
    public int mainProgram;
    public int secondaryProgram;

    public ShaderPair(ViewEffect owner) {
        this.owner = owner;
    }
}
