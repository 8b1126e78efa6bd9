/*
 * Robolectric tests for the live camera, photo and video screens built on CameraActivity2. They
 * cover when each screen starts or finishes depending on a camera or an intent extra, the thermal
 * panel and tabs, how the photo filter slider rebuilds the palette, the order in which back closes
 * UI layers, how touches map onto the picture by mode, rotation and camera facing, display
 * rotation, and panel state kept across stop and resume. setUp registers a back camera at id 0 and
 * a front camera at id 1 and clears static AppGlobals bitmaps and flags, since they live across
 * tests; tearDown removes the cameras. start runs activity setup and drains the main looper,
 * setBitmaps supplies the picture the photo screen needs, and attachRenderer installs an unstarted
 * 400 x 300 renderer for tests that read touch or back behaviour.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.Preferences.Horizontal_items;
import com.draralix.CameraLib.Preferences.Preference_Seekbar;
import com.draralix.CameraLib.widget.CompassView;
import com.draralix.android.ThermalScanner.R;
import com.draralix.flavors.ImageActivity;
import com.draralix.flavors.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.camera.settings.CameraActivity2;
import app.camera.settings.MaskController;
import app.camera.settings.OrientationLayoutManager;
import app.render.CameraRenderer;
import app.thermal.ThermalEffectPanel;
import app.thermal.ThermalPalettes;
import cameras.DeviceCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    @Before
    public void setUp() {
        // Id 0 faces back and id 1 faces front: the live screen opens 0, and switching camera
        // makes the controller front-facing.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        AppGlobals.controlsHidden = false;
        AppGlobals.pendingViewReset = false;
        MaskController.strokeCount = 0;
        AppGlobals.sourceBitmap = AppGlobals.previewBitmap = null;
        AppGlobals.backgroundBitmap = AppGlobals.backgroundSource = null;
        // The default palette list is static, so palettes are added only while it is empty; adding
        // them in every test would repeat entries.
        if (AppGlobals.defaultPalettes.palettes.isEmpty()) {
            ThermalPalettes.addPalettes(AppGlobals.defaultPalettes);
        }
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static <T extends CameraActivity2> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Setup posts work to the main looper; draining it lets that work run before the test
        // asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void setBitmaps() {
        // A 40 x 30 grey picture, which is where the photo screen's preview width of 40 comes
        // from; source and background source share it, while preview and background get a mutable
        // copy.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        AppGlobals.sourceBitmap = AppGlobals.backgroundSource = picture;
        AppGlobals.previewBitmap = AppGlobals.backgroundBitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A renderer on a 400 x 300 surface, not started: what the touch and back rules read. */
    private static CameraRenderer attachRenderer(CameraActivity2 activity) {
        CameraRenderer renderer = new CameraRenderer(activity, null);
        renderer.surfaceWidth = 400;
        renderer.surfaceHeight = 300;
        // Eight floats, room for four x, y pairs, so renderer code that reads texCoordBuffer finds
        // a buffer.
        renderer.texCoordBuffer = java.nio.FloatBuffer.allocate(8);
        // Both the activity's cameraEngine and the UI controller's glRenderer point at this one
        // renderer.
        activity.cameraEngine = activity.uiController.glRenderer = renderer;
        return renderer;
    }

    @Test
    public void liveCameraScreenOpensTheCameraWithTheThermalPanel() throws InterruptedException {
        CameraActivity2 activity = start(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class));

        assertFalse(activity.isFinishing());
        // Mode 1 is the live camera; the photo screen reports 0 and the video screen 2 in the
        // tests below.
        assertEquals(1, activity.mode);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(activity.preview.cameraController.isFrontFacing());
        ThermalEffectPanel panel = (ThermalEffectPanel) activity.uiController.scanner;
        // The effect layout holds exactly one child once the screen is set up.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.effect_layout_id)).getChildCount());
        assertEquals("Effect", activity.uiController.tabHost.getCurrentTabTag());
        activity.uiController.tabHost.setCurrentTab(1);
        assertEquals("Settings", activity.uiController.tabHost.getCurrentTabTag());
        // the default palette, Thermal (red, yellow, blue), is the effect's palette
        assertEquals(12, panel.sliderValues.length);
        assertEquals(1.0f, panel.sliderValues[0], 0.0f);
        // the hidden compass measures to nothing without losing its picture
        CompassView compass = activity.findViewById(R.id.CompassView);
        compass.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        assertTrue(compass.compassBitmap.getWidth() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.popup_container).getVisibility());

        // the surface comes: the renderer starts on it and hands its texture to the camera
        activity.preview.surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 400, 300);
        // The preview starts asynchronously, so the test polls up to 100 times at 50 ms, five
        // seconds in all, before asserting.
        ShadowCamera camera = shadowOf(activity.preview.cameraController.camera);
        for (int i = 0; i < 100 && !camera.isPreviewing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(camera.isPreviewing());
        // Destroying the surface clears the activity's cameraEngine.
        activity.preview.surface.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
        assertNull(activity.cameraEngine);
    }

    @Test
    public void liveCameraScreenWithoutACameraEndsWithAMessage() {
        // With no camera registered the live screen finishes right away and shows the camera_error
        // string as a toast.
        ShadowCamera.clearCameraInfo();
        CameraActivity2 activity = start(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class));

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.camera_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoScreenStartsWithItsPictureAndEndsWithoutIt() {
        setBitmaps();
        ImageActivity activity = start(ImageActivity.class, intent(ImageActivity.class).putExtra("uri", "content://picked/1"));
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.mode);
        assertEquals(40, activity.preview.cameraController.getPreviewSize().width);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo_filters_id).getVisibility());

        // With the static bitmaps cleared, the screen finishes even when a uri is given; the last
        // call also has no uri extra.
        AppGlobals.sourceBitmap = AppGlobals.previewBitmap = null;
        AppGlobals.backgroundBitmap = AppGlobals.backgroundSource = null;
        assertTrue(start(ImageActivity.class, intent(ImageActivity.class).putExtra("uri", "content://picked/1")).isFinishing());
        assertTrue(start(ImageActivity.class, intent(ImageActivity.class)).isFinishing());
    }

    @Test
    public void photoFilterSliderMapsThePictureAgain() {
        setBitmaps();
        ImageActivity activity = start(ImageActivity.class, intent(ImageActivity.class).putExtra("uri", "content://picked/1"));
        CameraRenderer renderer = attachRenderer(activity);
        // Cleared so that the width check below can only pass if moving the slider built a new
        // palette bitmap.
        AppGlobals.paletteBitmap = null;

        // Moving exposure sets filterUpdatePending on the renderer and rebuilds paletteBitmap at
        // the picture's width, 40.
        activity.uiController.exposureSeekbar.setValue(30);

        assertTrue(renderer.filterUpdatePending);
        assertEquals(40, AppGlobals.paletteBitmap.getWidth());

        // Reset takes every filter back to its default; mask opacity stays locked without premium.
        activity.findViewById(R.id.resetPhotoFilters).performClick();
        assertEquals(activity.uiController.exposureSeekbar.getDefault(), activity.uiController.exposureSeekbar.getProgress(), 0);
        assertTrue(activity.uiController.maskOpacitySeekbar.locked);
        assertEquals(View.VISIBLE, activity.uiController.maskOpacitySeekbar.getLockBtn().getVisibility());

        // a slider with a maximum of its own keeps it under an offset
        Preference_Seekbar wide = new Preference_Seekbar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.max, "50").build());
        wide.setOffset(-100);
        assertEquals(150, wide.seekBar.getMax());
    }

    @Test
    public void videoScreenStartsWithItsUriAndEndsWithoutIt() {
        VideoActivity activity = start(VideoActivity.class, intent(VideoActivity.class).putExtra("videoUri", "file:///sdcard/clip.mp4"));
        assertFalse(activity.isFinishing());
        // Mode 2 is video: mediaUri comes from the videoUri extra, and the controller is a
        // DeviceCamera.
        assertEquals(2, activity.mode);
        assertEquals(Uri.parse("file:///sdcard/clip.mp4"), activity.mediaUri);
        assertTrue(activity.preview.cameraController instanceof DeviceCamera);

        assertTrue(start(VideoActivity.class, intent(VideoActivity.class)).isFinishing());
        // Only videoUri counts: with no extra, or with the photo screen's uri extra, the video
        // screen finishes.
        assertTrue(start(VideoActivity.class, intent(VideoActivity.class).putExtra("uri", "file:///sdcard/clip.mp4")).isFinishing());
    }

    @Test
    public void backClosesSlidersThenPopupThenMaskThenHiddenControlsThenLeaves() {
        CameraActivity2 activity = start(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class));
        attachRenderer(activity);
        MaskController mask = activity.uiController.maskRenderer;
        // Every layer that back closes is opened first: the mask is active with one stroke,
        // controls are hidden, and the popup settings sliders and the popup are open.
        mask.active = true;
        MaskController.strokeCount = 1;
        AppGlobals.controlsHidden = true;
        activity.setControlsVisible(false);
        activity.clickedPopupSettings(null);
        activity.togglePopup(null);

        // Each press closes only the outermost layer: sliders, then popup, then mask, then hidden
        // controls; only the fifth press finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.sliders_container).getVisibility());
        assertTrue(activity.controls.state.popupOpen);

        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.popup_container).getVisibility());
        assertFalse(activity.controls.state.popupOpen);
        assertTrue(mask.active);

        activity.onBackPressed();
        assertFalse(mask.active);
        assertTrue(AppGlobals.controlsHidden);

        activity.onBackPressed();
        assertFalse(AppGlobals.controlsHidden);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter_buttons).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsHideAndComeBackWithoutTheirPanels() {
        CameraActivity2 activity = start(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class));
        activity.togglePopup(null);
        activity.findViewById(R.id.info_Text).setVisibility(View.VISIBLE);

        // Hiding controls also hides the sliders container and the info text; showing them again
        // brings back only the shutter buttons.
        activity.setControlsVisible(false);
        assertEquals(View.GONE, activity.findViewById(R.id.shutter_buttons).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sliders_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.info_Text).getVisibility());

        activity.setControlsVisible(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter_buttons).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sliders_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.info_Text).getVisibility());
    }

    /** Touches (100, 50) at device orientations 0, 95, 180 and 265; gives the mapped down points. */
    private static float[] touchAtEachRotation(CameraActivity2 activity) {
        float[] points = new float[8];
        // 95 and 265 are off the quarter turns; the expected points show they map like 90 and 270.
        int[] orientations = {0, 95, 180, 265};
        for (int i = 0; i < 4; i++) {
            activity.layoutManager.onOrientationChanged(orientations[i]);
            long now = SystemClock.uptimeMillis();
            activity.preview.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
            points[i * 2] = activity.uiController.downX;
            points[i * 2 + 1] = activity.uiController.downY;
        }
        return points;
    }

    @Test
    public void touchesMapOntoThePictureByViewModeAndRotation() {
        VideoActivity video = start(VideoActivity.class, intent(VideoActivity.class).putExtra("videoUri", "file:///sdcard/clip.mp4"));
        attachRenderer(video);
        // On the 400 x 300 surface, video maps (100, 50) to (100, 50) at 0, to (y, 400 - x) = (50,
        // 300) at 95, to (400 - x, 300 - y) = (300, 250) at 180, and to (300 - y, x) = (250, 100)
        // at 265.
        assertArrayEquals(new float[]{100, 50, 50, 300, 300, 250, 250, 100}, touchAtEachRotation(video), 0.0f);

        setBitmaps();
        ImageActivity photo = start(ImageActivity.class, intent(ImageActivity.class).putExtra("uri", "content://picked/1"));
        attachRenderer(photo);
        // Photo mode also mirrors x within the rotated frame: 400 - 100 = 300 at 0 and 400 - 300 =
        // 100 at 180; at the quarter turns x spans 300, giving 300 - 50 = 250 and 300 - 250 = 50.
        assertArrayEquals(new float[]{300, 50, 250, 300, 100, 250, 50, 100}, touchAtEachRotation(photo), 0.0f);
    }

    @Test
    public void frontCameraTouchesAreMirrored() {
        CameraActivity2 activity = start(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class));
        attachRenderer(activity);
        long now = SystemClock.uptimeMillis();
        activity.preview.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Back camera at rotation 0: x stays 100.
        assertEquals(100, activity.uiController.downX, 0.0f);

        activity.clickedSwitchCamera(null);
        assertTrue(activity.preview.cameraController.isFrontFacing());
        activity.preview.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Front camera: x is mirrored across the 400-pixel width, 400 - 100 = 300, and y stays 50.
        assertEquals(300, activity.uiController.downX, 0.0f);
        assertEquals(50, activity.uiController.downY, 0.0f);
    }

    @Test
    public void displayRotationCountersTheDeviceAndTheDisplay() {
        CameraActivity2 activity = start(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class));
        OrientationLayoutManager layout = activity.layoutManager;

        layout.deviceOrientation = 90;
        // These three cases match (360 - device - display) mod 360: 360 - 90 - 0 = 270, 360 - 270
        // - 90 = 0, and 360 - 180 - 90 = 90.
        assertEquals(270, layout.getDisplayRotation());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        layout.deviceOrientation = 270;
        assertEquals(0, layout.getDisplayRotation());
        layout.deviceOrientation = 180;
        assertEquals(90, layout.getDisplayRotation());
    }

    @Test
    public void rotateLayoutTurnsTheShorterWay() {
        LinearLayout view = new LinearLayout(RuntimeEnvironment.getApplication());
        view.setRotation(270);
        // From 270 toward 0 the view ends at 360, a 90-degree turn forward rather than 270 back;
        // from 0 toward 270 it ends at -90.
        OrientationLayoutManager.rotateLayout(view, 0, 0, 0, 100);
        // Half a second of fake time lets the rotation animation finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(360, view.getRotation(), 0.01f);

        view.setRotation(0);
        OrientationLayoutManager.rotateLayout(view, 270, 0, 0, 100);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(-90, view.getRotation(), 0.01f);
    }

    @Test
    public void paletteAndTimeWheelKeepTheirValuesAcrossStopAndResume() {
        // The controller is kept instead of using start so the test can drive the lifecycle below.
        ActivityController<com.draralix.flavors.CameraActivity> controller =
                Robolectric.buildActivity(com.draralix.flavors.CameraActivity.class, intent(com.draralix.flavors.CameraActivity.class)).setup();
        CameraActivity2 activity = controller.get();
        ThermalEffectPanel panel = (ThermalEffectPanel) activity.uiController.scanner;
        panel.timeLayout.checkBox.performClick();
        panel.timeLayout.wheelView.setRadiansAngle(1.5);
        ((Horizontal_items) activity.findViewById(R.id.idModeList)).selectionModel.selectValue("Mono");

        // A full pause-to-resume cycle rebuilds the panel, as assertNotSame shows, so each value
        // checked after it survived outside the old panel object.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        ThermalEffectPanel resumed = (ThermalEffectPanel) activity.uiController.scanner;
        assertNotSame(panel, resumed);
        assertFalse(resumed.timeLayout.checkBox.isChecked());
        assertEquals(1.5, resumed.timeLayout.wheelView.getRadiansAngle(), 1e-6);
        assertEquals(1.5, resumed.timeLayout.getTime(), 1e-6);
        assertEquals("Mono", ((Horizontal_items) activity.findViewById(R.id.idModeList)).selectionModel.selection);
        // Mono is white to black
        assertArrayEquals(new float[]{1, 1, 1, 1, 0, 0, 0, 1}, resumed.sliderValues, 0.0f);
    }
}
