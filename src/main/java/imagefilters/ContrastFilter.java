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
        FilterGroup.mapPixels(bitmap, c -> Color.argb(Color.alpha(c), spread(Color.red(c)), spread(Color.green(c)), spread(Color.blue(c))));
    }

    private int spread(int v) {
        return ColorBalanceFilter.clamp(Math.round((v - 128) * contrast + 128));
    }
}
