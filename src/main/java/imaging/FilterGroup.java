package imaging;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

/**
 * The photo filters chosen by the sliders, applied in list order to a mutable bitmap in place.
 */
public final class FilterGroup {
    /** A filter that changes a bitmap's pixels in place. */
    public interface Filter {
        void apply(Bitmap bitmap);
    }

    public final ArrayList<Filter> filterList = new ArrayList<>();

    public void apply(Bitmap bitmap) {
        for (Filter filter : filterList) {
            filter.apply(bitmap);
        }
    }

    /** Replaces every pixel of a mutable bitmap by what the function makes of it. */
    public static void mapPixels(Bitmap bitmap, IntUnaryOperator function) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = function.applyAsInt(px[i]);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
