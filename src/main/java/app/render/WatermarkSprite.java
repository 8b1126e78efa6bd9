package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.camera.settings.CameraActivity2;

import com.draralix.android.ThermalScanner.R;

/**
 * The app-name watermark drawn over the preview, captures and video: a text texture on a quad,
 * placed in the lower right corner and turned with the device.
 */
public final class WatermarkSprite {
    public final QuadMesh mesh;
    public int textureId;
    /** The sprite's half height is three times this share of the frame's shorter side. */
    public float sizeRatio = 0.007f;
    public boolean matrixReady = false;
    public final float[] modelMatrix = new float[16];
    public final float[] transformMatrix = new float[16];
    public float posX;
    public float posY;
    public float rotation;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    private final float aspect;

    public WatermarkSprite(QuadMesh mesh, CameraActivity2 camera) {
        this.mesh = mesh;
        String text = camera.getString(R.string.app_name);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48.0f);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
        int w = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 8);
        int h = 64;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 4.0f, 48.0f, paint);
        aspect = (float) w / h;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    /**
     * Sizes and places the sprite for a width x height viewport in normalized device coordinates.
     * At 90 and 270 degrees the quad is turned, so its scale is measured along the other axes.
     */
    public void layout(int rotation, int width, int height, int cameraType) {
        float halfH = Math.min(width, height) * sizeRatio * 3.0f;
        float halfW = halfH * aspect;
        boolean turned = rotation == 90 || rotation == 270;
        scaleX = halfW * 2.0f / (turned ? height : width);
        scaleY = halfH * 2.0f / (turned ? width : height);
        // extents on screen, in device coordinates
        float extX = turned ? scaleY : scaleX;
        float extY = turned ? scaleX : scaleY;
        posX = 1.0f - extX - halfH * 2.0f / width;
        posY = -1.0f + extY + halfH * 2.0f / height;
        this.rotation = -rotation;
        matrixReady = false;
    }
}
