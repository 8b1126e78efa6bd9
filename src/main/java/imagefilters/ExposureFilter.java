/*
 * Scales the colour channels of every pixel by one factor and reuses ColorBalanceFilter.clamp to
 * keep them within 0 to 255.
 */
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
        FilterGroup.mapPixels(bitmap, c -> Color.argb(Color.alpha(c), scale(Color.red(c)), scale(Color.green(c)), scale(Color.blue(c))));
    }

    private int scale(int v) {
        // A factor of 1.5 turns 100 into 150 and turns 200 into 300, which is clamped to 255; a
        // factor below 1 darkens.
        return ColorBalanceFilter.clamp(Math.round(v * factor));
    }
}
