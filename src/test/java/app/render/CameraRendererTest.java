/*
 * Robolectric tests of CameraRenderer, the thread that draws the camera screen, and of its palette
 * mapper. The live tests start the activity and hand its preview a 64 x 48 SurfaceTexture by
 * calling the listener directly. They then wait for the render thread to publish its camera
 * texture and handler. Frames are pushed through SurfaceTexture's own native-event entry point, so
 * the renderer reacts as it would to a real camera frame. Results come back from other threads
 * through the main looper, so await polls a condition while idling that looper; the remaining
 * tests build a renderer that is never started and call its methods directly.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;

import com.draralix.android.ThermalScanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.callback.RendererCallback;
import app.camera.settings.CameraActivity2;
import app.thermal.ThermalEffectPanel;
import app.thermal.ThermalPalettes;

@RunWith(RobolectricTestRunner.class)
public class CameraRendererTest {
    /**
     * Polls every 20 ms for up to 10 seconds of uptime, running main-looper tasks on each pass so
     * callbacks posted from the render thread can land; on timeout it fails the test instead of
     * hanging.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        while (!condition.call()) {
            if (SystemClock.uptimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Feeds a frame the way the camera's producer does: through the texture's own listener. */
    private static void feedFrame(SurfaceTexture texture) {
        // postEventFromNative is the static method the platform calls from native code when a
        // frame is queued; calling it by reflection delivers the frame to the texture's
        // frame-available listener as the camera would.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
    }

    private static CameraRenderer idleRenderer() {
        // get() without setup builds the activity object without running its lifecycle, so no
        // camera opens and no render thread starts.
        CameraActivity2 screen = Robolectric.buildActivity(com.draralix.flavors.CameraActivity.class).get();
        CameraRenderer renderer = new CameraRenderer(screen, null);
        // An empty texture list is supplied by hand because addTexture in the test below records
        // into it.
        renderer.textureList = new ArrayList();
        return renderer;
    }

    /**
     * Overrides both callbacks only to count them, replacing their usual handling, so a test can
     * see how often a request was answered and in which way.
     */
    static final class Counting extends RendererCallback {
        int failures;
        int pixels;

        Counting(Activity activity) {
            super(activity);
        }

        @Override
        public void onPixel(int color) {
            pixels++;
        }

        @Override
        public void onFailure() {
            failures++;
        }
    }

    /** The live camera screen on the stand-in camera, with its preview surface and renderer running. */
    private static ActivityController<com.draralix.flavors.CameraActivity> startedCamera() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<com.draralix.flavors.CameraActivity> controller =
                Robolectric.buildActivity(com.draralix.flavors.CameraActivity.class).setup();
        CameraActivity2 screen = controller.get();
        // Robolectric gives no real preview surface, so the availability callback is called by
        // hand with a 64 x 48 size; the recording test later expects 64 as the video width.
        screen.preview.surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 64, 48);
        CameraRenderer renderer = screen.cameraEngine;
        // Both fields are set on the render thread, so the test waits for them before using the
        // renderer.
        await(() -> renderer.cameraTexture != null && renderer.handler != null);
        return controller;
    }

    @Test
    public void shutterCapturesTheNextCameraFrameIntoASavedPicture() throws Exception {
        ActivityController<com.draralix.flavors.CameraActivity> controller = startedCamera();
        final CameraActivity2 screen = controller.get();
        final CameraRenderer renderer = screen.cameraEngine;
        assertNotNull(screen.preview.cameraController.camera);
        // the camera texture and each registered texture have names of their own
        assertFalse(renderer.textureList.isEmpty());
        // Slot 0 holds the camera texture and slots 1 to size hold the registered ones; each must
        // be a non-zero name that differs from the slot before it, and only neighbouring slots are
        // compared.
        for (int i = 1; i <= renderer.textureList.size(); i++) {
            assertTrue(renderer.textureIds[i] != 0 && renderer.textureIds[i] != renderer.textureIds[i - 1]);
        }

        screen.findViewById(R.id.take_photo).performClick();
        // The shutter only arms the capture; the still is taken from the next frame, which the
        // test feeds by hand.
        assertTrue(renderer.capturingStill);
        feedFrame(renderer.cameraTexture);
        // Waits for both the saved picture's URI and the end of the capture, since both arrive
        // from the render thread.
        await(() -> screen.lastMediaUri != null && !screen.preview.capturing);

        File picture = new File(screen.lastMediaUri.getPath());
        assertTrue(picture.getName().endsWith(".jpg"));
        assertTrue(picture.length() > 0);
        assertFalse(renderer.capturingStill);
        assertTrue(screen.findViewById(R.id.take_photo).isEnabled());
        assertEquals(screen.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());

        // The saved picture goes to the gallery opener, to a share chooser, and to the trash.
        screen.findViewById(R.id.gallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.draralix.CameraOpp.cameralib.OpenGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(screen.lastMediaUri.toString(), gallery.getStringExtra("uri"));
        screen.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.trash).performClick();
        assertFalse(picture.exists());
        // Pausing lets the render thread end; waiting for it stops one test's thread from running
        // on into the next test.
        controller.pause();
        await(() -> !renderer.isAlive());
    }

    @Test
    public void recordingPausesAtOnceAndResumesWithTheNextFrame() throws Exception {
        ActivityController<com.draralix.flavors.CameraActivity> controller = startedCamera();
        final CameraActivity2 screen = controller.get();
        final CameraRenderer renderer = screen.cameraEngine;

        // Switches to video mode first, so the shutter starts a recording instead of taking a
        // still.
        screen.findViewById(R.id.switch_video).performClick();
        screen.findViewById(R.id.take_photo).performClick();
        assertTrue(renderer.isRecording());
        assertEquals(64, renderer.videoWidth);
        // The first pause click stops recording at once; the second only sets resumeRequested, and
        // recording restarts when the next frame arrives and clears that flag.
        screen.findViewById(R.id.pause_video).performClick();
        assertFalse(renderer.isRecording());
        screen.findViewById(R.id.pause_video).performClick();
        assertTrue(renderer.resumeRequested);
        assertFalse(renderer.isRecording());
        feedFrame(renderer.cameraTexture);
        await(() -> !renderer.resumeRequested);
        assertTrue(renderer.isRecording());

        // A shutter click during recording stops it, drops the recorder and clears the capturing
        // flag.
        screen.findViewById(R.id.take_photo).performClick();
        assertFalse(renderer.isRecording());
        assertEquals(null, renderer.mediaRecorder);
        assertFalse(screen.preview.capturing);
        controller.pause();
        await(() -> !renderer.isAlive());
    }

    @Test
    public void addTextureNumbersFromOneOnMatchingUnitsAndRefusesTheSixteenth() {
        CameraRenderer renderer = idleRenderer();
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Numbers run from 1 to 15 with texture unit GL_TEXTURE0 + n, and unit 0 is never handed
        // out; a 16th request throws IllegalStateException and leaves the list at 15.
        for (int i = 1; i <= 15; i++) {
            assertEquals(i, renderer.addTexture(bitmap, "texture" + i));
            ExtraTexture texture = (ExtraTexture) renderer.textureList.get(i - 1);
            assertEquals(GLES20.GL_TEXTURE0 + i, texture.textureUnit);
        }
        try {
            renderer.addTexture(bitmap, "texture16");
            fail("a 16th texture was accepted");
        } catch (IllegalStateException expected) {
            assertEquals(15, renderer.textureList.size());
        }
    }

    @Test
    public void setZoomCropsTheTextureCoordinatesEvenlyAroundTheCentre() {
        CameraRenderer renderer = idleRenderer();
        renderer.texCoordBuffer = FloatBuffer.allocate(8);
        // Zoom 2 shows half the frame, so (1 − 1/2) / 2 = 0.25 is cut from each side and every
        // coordinate lands on 0.25 or 0.75, read as x, y pairs for the four corners.
        renderer.setZoom(2.0f);
        float[] coords = new float[8];
        renderer.texCoordBuffer.get(coords);
        float[] expected = {0.25f, 0.75f, 0.75f, 0.75f, 0.25f, 0.25f, 0.75f, 0.25f};
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i], coords[i], 1e-6f);
        }
        // The read moved the buffer position to 8, so it is rewound before the second read; zoom 1
        // gives back the full 0 to 1 range.
        renderer.texCoordBuffer.position(0);
        renderer.setZoom(1.0f);
        renderer.texCoordBuffer.get(coords);
        assertEquals(0.0f, coords[0], 0.0f);
        assertEquals(1.0f, coords[1], 0.0f);
    }

    @Test
    public void requestPixelRefusesASecondRequestWhileOneWaits() {
        CameraRenderer renderer = idleRenderer();
        // The handler is made here, with no render thread running, so the waiting request is
        // answered only once the main looper is idled below.
        renderer.handler = new RenderHandler(renderer);
        Counting first = new Counting(renderer.camera);
        Counting second = new Counting(renderer.camera);
        renderer.requestPixel(10, 20, first);
        // While the first request waits, a second one is refused at once through onFailure and
        // does not replace the stored position, so pixelX stays 10.
        renderer.requestPixel(30, 40, second);
        assertEquals(1, second.failures);
        assertEquals(0, first.failures);
        assertEquals(10, renderer.pixelX);
        // the waiting request is read on this screen's renderer, which has no pixel buffer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.failures);
        assertEquals(0, first.pixels);
        // second.failures staying at 1 shows that, once the first request has been answered, a new
        // one is accepted and left waiting.
        renderer.requestPixel(30, 40, second);
        assertEquals(1, second.failures);
    }

    @Test
    public void paletteMapperMapsBrightnessFromFirstToLastColour() {
        // The mapper reads its colour stops from the screen's palette controller and panel, so
        // both are attached by hand to an activity that was never created.
        CameraActivity2 screen = Robolectric.buildActivity(com.draralix.flavors.CameraActivity.class).get();
        screen.uiController = new ThermalPalettes(screen);
        ThermalEffectPanel panel = new ThermalEffectPanel(screen);
        screen.uiController.scanner = panel;
        // red for the brightest, blue for the darkest, white between
        panel.sliderValues = new float[]{1, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1};
        Bitmap source = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.WHITE);
        source.setPixel(1, 0, Color.BLACK);
        source.setPixel(2, 0, Color.argb(128, 255, 0, 0));
        source.setPixel(3, 0, Color.rgb(191, 191, 191));

        // map returns a new bitmap; the final check shows the source pixels stay as they were.
        Bitmap mapped = new PaletteMapper(screen).map(source, true);
        assertEquals(Color.RED, mapped.getPixel(0, 0));
        assertEquals(Color.BLUE, mapped.getPixel(1, 0));
        // red's brightness is 76: 0.4 of the way from white to blue, alpha kept
        assertEquals(Color.argb(128, 152, 152, 255), mapped.getPixel(2, 0));
        // 191 is a quarter of the way down: half way from red to white
        assertEquals(Color.rgb(255, 128, 128), mapped.getPixel(3, 0));
        assertEquals(Color.WHITE, source.getPixel(0, 0));
    }
}
