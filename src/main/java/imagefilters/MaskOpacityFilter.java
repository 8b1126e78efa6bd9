package imagefilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import imaging.FilterGroup;

/**
 * Lays the vignette mask over the picture with the given opacity (0 to 255): a black mask that is
 * clear at the centre and grows with the square of the distance to full opacity at the corners.
 */
public final class MaskOpacityFilter implements FilterGroup.Filter {
    public final int opacity;

    public MaskOpacityFilter(Context context, int opacity) {
        this.opacity = opacity;
    }

    @Override
    public void apply(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float cx = (w - 1) / 2.0f, cy = (h - 1) / 2.0f;
        float max = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = max == 0 ? 0 : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                float keep = 1.0f - d * opacity / 255.0f;
                int c = px[y * w + x];
                px[y * w + x] = Color.argb(Color.alpha(c), Math.round(Color.red(c) * keep),
                        Math.round(Color.green(c) * keep), Math.round(Color.blue(c) * keep));
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
