/*
 * Adds a fixed offset to each colour channel of every pixel through FilterGroup.mapPixels, with a
 * clamp that the other filters reuse.
 */
package imagefilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import imaging.FilterGroup;

/**
 * Shifts each colour channel by its balance (-1 to 1) times 255, clamped; alpha stays.
 */
public final class ColorBalanceFilter implements FilterGroup.Filter {
    public final float red;
    public final float green;
    public final float blue;

    public ColorBalanceFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void apply(Bitmap bitmap) {
        // Offsets are rounded once per call, not once per pixel; for example, red 0.5 gives 128,
        // so a red channel of 200 becomes 328 and is clamped to 255.
        int dr = Math.round(red * 255), dg = Math.round(green * 255), db = Math.round(blue * 255);
        FilterGroup.mapPixels(bitmap, c -> Color.argb(Color.alpha(c), clamp(Color.red(c) + dr), clamp(Color.green(c) + dg), clamp(Color.blue(c) + db)));
    }

    static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
