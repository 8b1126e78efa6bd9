/*
 * Robolectric tests of the image filters on 3×3 ARGB_8888 bitmaps filled with one colour. They
 * compare exact pixel values worked out in the comments, so a change to a filter's scaling,
 * rounding or clamping shows up as a failed equality. The last test opens ImageActivity with an
 * "image" extra and preset global bitmaps. It then checks that its controller's applyFilters
 * returns an untouched copy when no slider is set, and filters in place once exposure is set.
 */
package imagefilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.flavors.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera.settings.ScanScreenBase;
import imaging.FilterGroup;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    private static Bitmap filled(int color) {
        // A 3×3 bitmap is the smallest one whose centre has all four neighbours, while its corners
        // and edge middles exercise the border handling.
        Bitmap b = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void sharpenSpreadsTheCentreFromItsNeighboursAndKeepsTheEdges() {
        Bitmap b = filled(Color.rgb(50, 50, 50));
        b.setPixel(1, 1, Color.rgb(100, 60, 20));
        // The copy is taken before sharpening, so the negative-amount run starts from the same
        // picture.
        Bitmap soft = b.copy(Bitmap.Config.ARGB_8888, true);
        // An amount of 100 acts as a factor of 1 on the difference between four times the centre
        // and its four neighbours, as the next comment works out; the unchanged corner shows that
        // border pixels are left alone.
        new SharpenFilter(100).apply(b);
        // 100 + 1 * (4 * 100 - 4 * 50) clamps to 255; 60 + (240 - 200) = 100; 20 + (80 - 200) clamps to 0
        assertEquals(Color.rgb(255, 100, 0), b.getPixel(1, 1));
        assertEquals(Color.rgb(50, 50, 50), b.getPixel(0, 0));
        // A negative amount softens: −25 gives a factor of −0.25, which pulls every channel of the
        // centre to its neighbours' value of 50.
        new SharpenFilter(-25).apply(soft);
        // 100 - 0.25 * 200 = 50; 60 - 0.25 * 40 = 50; 20 + 0.25 * 120 = 50
        assertEquals(Color.rgb(50, 50, 50), soft.getPixel(1, 1));
    }

    @Test
    public void colourFiltersChangeEveryPixelAndKeepAlpha() {
        Bitmap b = filled(Color.argb(128, 100, 200, 10));
        FilterGroup group = new FilterGroup();
        // FilterGroup applies its filterList to the bitmap. Green 200 with −1.0 ends at 0, blue
        // with 0.0 stays 10, red rises to 151 and alpha 128 is kept.
        group.filterList.add(new ColorBalanceFilter(0.2f, -1.0f, 0.0f));
        group.apply(b);
        assertEquals(Color.argb(128, 151, 0, 10), b.getPixel(2, 2));

        b = filled(Color.rgb(100, 200, 10));
        // Exposure multiplies each channel: 100·1.5 = 150, 200·1.5 = 300, which clamps to 255, and
        // 10·1.5 = 15.
        new ExposureFilter(1.5f).apply(b);
        assertEquals(Color.rgb(150, 255, 15), b.getPixel(0, 1));

        b = filled(Color.rgb(100, 200, 128));
        // Contrast scales the distance from 128: 128 + 2·(100 − 128) = 72, and 128 + 2·(200 − 128)
        // = 272, which clamps to 255; 128 itself stays 128.
        new ContrastFilter(2.0f).apply(b);
        assertEquals(Color.rgb(72, 255, 128), b.getPixel(1, 0));
    }

    @Test
    public void maskOpacityDarkensTowardsTheCornersByItsOpacity() {
        Bitmap b = filled(Color.rgb(200, 100, 40));
        // At opacity 255 the centre is untouched and the corners go fully black.
        new MaskOpacityFilter(null, 255).apply(b);
        assertEquals(Color.rgb(200, 100, 40), b.getPixel(1, 1));
        assertEquals(Color.rgb(0, 0, 0), b.getPixel(0, 0));
        // an edge middle is at half the corner's squared distance
        assertEquals(Color.rgb(100, 50, 20), b.getPixel(1, 0));

        b = filled(Color.rgb(200, 100, 40));
        // Opacity 51 is a fifth of 255, so the corner keeps 80 %: 200 → 160, 100 → 80, 40 → 32.
        new MaskOpacityFilter(null, 51).apply(b);
        assertEquals(Color.rgb(160, 80, 32), b.getPixel(2, 2));
    }

    @Test
    public void photoSlidersAddOnlyTheFiltersThatAreSet() {
        // The activity is built only after these shared globals are filled.
        AppGlobals.sourceBitmap = AppGlobals.backgroundSource = filled(Color.GRAY);
        AppGlobals.previewBitmap = AppGlobals.backgroundBitmap = filled(Color.GRAY);
        ImageActivity screen = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("image", "picked")).setup().get();
        ScanScreenBase filters = screen.uiController;
        Bitmap picture = filled(Color.rgb(100, 100, 100));

        // zero settings: an untouched copy (a contrast filter alone would move 100 to 89)
        Bitmap copy = filters.applyFilters(picture, true);
        assertNotSame(picture, copy);
        assertEquals(Color.rgb(100, 100, 100), copy.getPixel(1, 1));

        // exposure 30 is scaled by 60: a factor of 1.5, applied in place
        filters.exposureSeekbar.setValue(30);
        assertSame(picture, filters.applyFilters(picture, false));
        assertEquals(Color.rgb(150, 150, 150), picture.getPixel(1, 1));
    }
}
