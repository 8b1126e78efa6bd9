package imaging;

import android.graphics.Bitmap;

import java.util.ArrayList;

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
}
