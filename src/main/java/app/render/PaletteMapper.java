package app.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.camera.settings.CameraActivity2;
import app.thermal.ThermalEffectPanel;

/**
 * The thermal effect on the CPU, for still pictures: each pixel's brightness picks a colour of the
 * active palette (the same RGBA values, four floats a colour, that the effect shader gets), the
 * brightest the first colour and the darkest the last, blended between neighbours.
 */
public final class PaletteMapper {
    public final CameraActivity2 activity;

    public PaletteMapper(CameraActivity2 activity) {
        this.activity = activity;
    }

    /**
     * With copy set a mutable copy is mapped and bitmap is left as it is; otherwise bitmap, which
     * must be mutable, is mapped in place. Without a palette the pixels keep their colours.
     */
    public Bitmap map(Bitmap bitmap, boolean copy) {
        Bitmap out = copy ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap;
        float[] palette = ((ThermalEffectPanel) activity.uiController.scanner).sliderValues;
        int n = palette == null ? 0 : palette.length / 4;
        if (n == 0) {
            return out;
        }
        int[] lut = new int[256];
        for (int level = 0; level < 256; level++) {
            float pos = (255 - level) / 255.0f * (n - 1);
            int i = Math.min((int) pos, n - 1);
            int j = Math.min(i + 1, n - 1);
            float t = pos - i;
            lut[level] = Color.rgb(channel(palette, i, j, 0, t), channel(palette, i, j, 1, t), channel(palette, i, j, 2, t));
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int k = 0; k < px.length; k++) {
            int c = px[k];
            int level = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 + 500) / 1000;
            px[k] = (c & 0xff000000) | (lut[level] & 0x00ffffff);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int channel(float[] palette, int i, int j, int c, float t) {
        float v = palette[i * 4 + c] * (1 - t) + palette[j * 4 + c] * t;
        return Math.max(0, Math.min(255, Math.round(v * 255)));
    }
}
