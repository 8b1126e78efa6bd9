package imagefilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import imaging.FilterGroup;

/**
 * Multiplies every colour channel by the exposure factor, clamped; alpha stays.
 */
public final class ExposureFilter implements FilterGroup.Filter {
    public final float factor;

    public ExposureFilter(float factor) {
        this.factor = factor;
    }

    @Override
    public void apply(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), scale(Color.red(c)), scale(Color.green(c)), scale(Color.blue(c)));
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    private int scale(int v) {
        return ColorBalanceFilter.clamp(Math.round(v * factor));
    }
}
