package imagefilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import imaging.FilterGroup;

/**
 * Spreads every colour channel away from mid grey (128) by the contrast factor, clamped; a factor
 * below 1 flattens. Alpha stays.
 */
public final class ContrastFilter implements FilterGroup.Filter {
    public final float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void apply(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), spread(Color.red(c)), spread(Color.green(c)), spread(Color.blue(c)));
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    private int spread(int v) {
        return ColorBalanceFilter.clamp(Math.round((v - 128) * contrast + 128));
    }
}
