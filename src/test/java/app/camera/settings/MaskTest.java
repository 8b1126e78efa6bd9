/*
 * Robolectric tests of the masking tool on the camera screen. Before each test, setUp registers a
 * back camera, resets the tool's static mode and stroke count, and builds and runs the activity.
 * It then installs a renderer with a 400 x 300 surface and opens the mask card. Strokes are driven
 * by touch events on the preview, and results are read back as alpha values from the mask bitmap,
 * where 0x80 marks an untouched pixel. The tests cover the add, erase, clear, back and done paths,
 * the brush sliders, colour picking through the renderer callback, and keeping the mask when the
 * activity is recreated.
 */
package app.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import app.callback.RendererCallback;
import app.render.CameraRenderer;
import app.thermal.ThermalPalettes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskTest {
    private ActivityController<com.draralix.flavors.CameraActivity> controller;
    private CameraActivity2 activity;
    private MaskController mask;

    @Before
    public void setUp() {
        // The camera info is registered before the activity is built, so the screen finds a
        // back-facing camera with id 0 when it opens.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Both fields are static and outlive a single test, so they are reset here; otherwise a
        // mode set by one test (3 after erase, 1 after colour select) would carry into the next.
        MaskController.maskMode = 0;
        MaskController.strokeCount = 0;
        // The default palettes live in shared globals; they are added only while the list is
        // empty, so repeated setUp calls do not add the same palettes twice.
        if (AppGlobals.defaultPalettes.palettes.isEmpty()) {
            ThermalPalettes.addPalettes(AppGlobals.defaultPalettes);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.draralix.flavors.CameraActivity.class);
        controller = Robolectric.buildActivity(com.draralix.flavors.CameraActivity.class, intent).setup();
        // Runs the tasks that setup posted to the main thread before the test touches any view.
        ShadowLooper.idleMainLooper();
        startMasking();
    }

    @After
    public void tearDown() {
        // Clears the registered camera so the next setUp starts from an empty list when it adds
        // camera 0 again.
        ShadowCamera.clearCameraInfo();
    }

    /** A masking session on a 400 x 300 preview: the mask applies and its card shows. */
    private void startMasking() {
        activity = controller.get();
        // The renderer is made directly and its surface size is set by hand, with no GL thread
        // started; the activity and the UI controller both point at this one instance, so code
        // reaching either sees the 400 x 300 size.
        CameraRenderer renderer = new CameraRenderer(activity, null);
        renderer.surfaceWidth = 400;
        renderer.surfaceHeight = 300;
        activity.cameraEngine = activity.uiController.glRenderer = renderer;
        mask = activity.uiController.maskRenderer;
        mask.active = true;
        activity.findViewById(R.id.masking_layout).setVisibility(View.VISIBLE);
    }

    /** Drags across the preview at height y from x 150 to 250; the mask's middle row is 240. */
    private void drag(float y) {
        // All events share one down time; after the down at x 150, x steps by 10 from 160 to 250,
        // giving one down and ten moves.
        long now = SystemClock.uptimeMillis();
        activity.preview.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, y, 0));
        for (int x = 160; x <= 250; x += 10) {
            activity.preview.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    private int alphaAt(int x, int y) {
        return Color.alpha(mask.maskBitmap.getPixel(x, y));
    }

    @Test
    public void addAndEraseChangeTheMaskWhereDraggedAndClearResetsIt() {
        activity.findViewById(R.id.mask_add_btn).performClick();
        assertEquals("Add mask", ((TextView) activity.findViewById(R.id.masking_Text)).getText().toString());
        drag(150);
        // Pixel (240, 240) lies on the dragged row and (240, 40) far above it, so the second is a
        // control that must stay at the untouched 0x80.
        int added = alphaAt(240, 240);
        assertTrue(added > 0x80);
        assertEquals(0x80, alphaAt(240, 40));

        // Mode 3 is erase; erasing along the same row must lower the alpha below what adding left,
        // without touching the control pixel.
        activity.findViewById(R.id.mask_erase_btn).performClick();
        assertEquals(3, MaskController.maskMode);
        drag(150);
        assertTrue(alphaAt(240, 240) < added);
        assertEquals(0x80, alphaAt(240, 40));

        // Clear puts the dragged pixel back to the untouched 0x80 and flags the mask dirty.
        activity.findViewById(R.id.mask_clear_btn).performClick();
        assertEquals(0x80, alphaAt(240, 240));
        assertTrue(mask.maskDirty);

        // back with strokes leaves the tool and the mask; done keeps the mask applied
        drag(150);
        // With strokes drawn, back is taken by the mask tool: it switches the mask off and hides
        // the card, and the activity does not finish.
        activity.onBackPressed();
        assertFalse(mask.active);
        assertEquals(View.GONE, activity.findViewById(R.id.masking_layout).getVisibility());
        assertFalse(activity.isFinishing());
        // The mask is switched on again by hand so that done can be checked; done returns the mode
        // to 0 and leaves the mask applied.
        mask.active = true;
        activity.findViewById(R.id.mask_add_btn).performClick();
        activity.findViewById(R.id.mask_done_btn).performClick();
        assertEquals(0, MaskController.maskMode);
        assertTrue(mask.active);
    }

    @Test
    public void brushSlidersSetFeatherRadiusAndOpacity() {
        ((SeekBar) activity.findViewById(R.id.mask_feather_sb)).setProgress(9);
        ((SeekBar) activity.findViewById(R.id.mask_radius_sb)).setProgress(20);
        ((SeekBar) activity.findViewById(R.id.mask_opacity_sb)).setProgress(45);

        // setProgress calls each SeekBar's change listener straight away, so the derived values
        // can be read with no looper idling.
        assertEquals(10, mask.drawingView.feather);
        assertEquals(24.0f, mask.drawingView.brushRadius, 0.0f);
        assertEquals(24.0f, mask.brushSize, 0.0f);
        assertEquals(100, mask.drawingView.opacity);
        // the paints take their alpha from the feather value, halved: 10 / 2
        assertEquals(5, Color.alpha(mask.primaryPaint.getColor()));
        // 250 is 255 less the primary paint's 5, so the two alphas together make 255.
        assertEquals(250, Color.alpha(mask.secondaryPaint.getColor()));
    }

    @Test
    public void pickedColourBecomesTheMaskColourOnTheCard() {
        activity.findViewById(R.id.mask_select_color_btn).performClick();
        assertEquals(1, MaskController.maskMode);
        TextView text = activity.findViewById(R.id.masking_Text);

        // The colour arrives the way a picked pixel does, through the renderer callback; idling
        // the main looper lets the posted label update run before the checks.
        new RendererCallback(activity).onPixel(0xFF3366CC);
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF3366CC, mask.maskColor);
        // 0.8 is 0xCC / 255 (204 / 255), the largest channel of 0x3366CC, which is the value
        // component in HSV order.
        assertEquals(0.8f, mask.selectedColors[2], 0.001f);
        assertEquals("Select color\n(Code #3366CC)", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        // A light colour switches the label to black text, where the dark blue gave white.
        new RendererCallback(activity).onPixel(0xFFF0E0C0);
        ShadowLooper.idleMainLooper();
        assertEquals("Select color\n(Code #F0E0C0)", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
    }

    @Test
    public void maskSurvivesRecreation() {
        activity.findViewById(R.id.mask_add_btn).performClick();
        drag(150);
        int added = alphaAt(240, 240);
        mask.setMaskColor(0xFF3366CC);

        // recreate destroys the activity and builds a new one, so these checks show the mask
        // pixels and colour carrying over to a different MaskController.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MaskController restored = controller.get().uiController.maskRenderer;

        assertNotSame(mask, restored);
        assertEquals(added, Color.alpha(restored.maskBitmap.getPixel(240, 240)));
        assertEquals(0x80, Color.alpha(restored.maskBitmap.getPixel(240, 40)));
        assertEquals(0xFF3366CC, restored.maskColor);
    }
}
