package imagefilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import imaging.FilterGroup;

/**
 * Sharpens with a 3 x 3 Laplacian: each colour gains amount / 100 times its difference from its
 * four neighbours. A negative amount softens instead. Edge pixels and alpha stay as they are.
 */
public final class SharpenFilter implements FilterGroup.Filter {
    public final float amount;

    public SharpenFilter(int amount) {
        this.amount = amount / 100.0f;
    }

    @Override
    public void apply(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] out = src.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int c = src[i], l = src[i - 1], r = src[i + 1], u = src[i - w], d = src[i + w];
                out[i] = Color.argb(Color.alpha(c),
                        sharpen(Color.red(c), Color.red(l) + Color.red(r) + Color.red(u) + Color.red(d)),
                        sharpen(Color.green(c), Color.green(l) + Color.green(r) + Color.green(u) + Color.green(d)),
                        sharpen(Color.blue(c), Color.blue(l) + Color.blue(r) + Color.blue(u) + Color.blue(d)));
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }

    private int sharpen(int center, int neighbours) {
        return Math.max(0, Math.min(255, Math.round(center + amount * (4 * center - neighbours))));
    }
}
