/*
 * Holds static GL helpers for the renderer thread: a shared identity matrix, an error check that
 * reports to the registered renderer, and program building. createProgram compiles each shader
 * with loadShader, then links them. A failure at either step deletes the failed object and throws
 * RuntimeException with GL's info log.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * GL helpers shared by the renderer thread: error checks and program building.
 */
public final class GlUtil {
    /**
     * Set to identity once in the static block. The array is shared, so a write into it changes it
     * for every user.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];
    /** The renderer last started; GL errors are reported to it. */
    public static CameraRenderer renderer;
    public static int errorCount;
    public static String lastError = "";

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private GlUtil() {
    }

    /**
     * A pending GL error is counted, kept as lastError and handed to the current renderer, which
     * reports the first one and closes its screen.
     */
    public static void checkGlError(String op) {
        // glGetError returns and clears only one error flag per call, so any other pending flags
        // remain for the next check.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            errorCount++;
            // For example, op "draw" with GL_INVALID_ENUM (0x500) gives "draw: glError 0x500".
            lastError = op + ": glError 0x" + Integer.toHexString(error);
            // With no renderer registered, the error is only counted and stored.
            if (renderer != null) {
                renderer.handleError(new RuntimeException(lastError));
            }
        }
    }

    public static int createProgram(String vertexSource, String fragmentSource, String name) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource, name);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource, name);
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("glCreateProgram failed for " + name);
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The info log is read before the program is deleted, because it can't be read afterwards.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program " + name + ": " + log);
        }
        return program;
    }

    public static int loadShader(int type, String source, String name) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means compilation failed. The log is read before deleting the shader.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + " of " + name + ": " + log);
        }
        return shader;
    }
}
