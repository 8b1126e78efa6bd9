package app.render;

import android.graphics.Bitmap;

/**
 * A bitmap texture the renderer binds to its unit and sampler uniform on every frame. Textures are
 * the same when they feed the same uniform.
 */
public final class ExtraTexture {
    public final int index;
    public final int textureUnit;
    public final String uniformName;
    public final Bitmap bitmap;
    public boolean repeat = false;
    public boolean recycle = false;
    public int width;
    public int height;

    public ExtraTexture(int index, int textureUnit, String uniformName, Bitmap bitmap) {
        this.index = index;
        this.textureUnit = textureUnit;
        this.uniformName = uniformName;
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtraTexture && uniformName.equals(((ExtraTexture) o).uniformName);
    }

    @Override
    public int hashCode() {
        return uniformName.hashCode();
    }
}
