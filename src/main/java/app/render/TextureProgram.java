/*
 * Compiles the texture2d program in the constructor and caches its attribute and uniform
 * locations. Its GL calls need a current context on the calling thread. Drawing code sets
 * uMVPMatrix and uTexMatrix, binds the texture for sTexture, and feeds aPosition and
 * aTextureCoord.
 */
package app.render;

import android.opengl.GLES20;

/**
 * The program that draws a plain 2D texture (the watermark sprite) with a model-view-projection
 * and a texture matrix. It has no filter kernel, so kernelLoc stays -1.
 */
public final class TextureProgram {
    /**
     * Transforms the position by the MVP matrix and the texture coordinate by the texture matrix,
     * then passes the xy part on.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * Samples the texture unchanged at medium precision.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    public final int textureTarget = GLES20.GL_TEXTURE_2D;
    public final int programHandle;
    public final int mvpMatrixLoc;
    public final int texMatrixLoc;
    public final int positionLoc;
    public final int texCoordLoc;
    public final int kernelLoc = -1;
    /**
     * These shaders have no such uniforms, so these locations stay -1. GL ignores glUniform calls
     * at location -1.
     */
    public int texOffsetLoc = -1;
    public int colorAdjustLoc = -1;
    public final float[] kernel = new float[9];
    public final float[] texOffset = new float[18];
    public float colorAdjust;

    public TextureProgram() {
        programHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER, "texture2d");
        // glGetAttribLocation returns -1 when the name is not an active attribute of the linked
        // program.
        positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
    }
}
