/*
 * Runs the shared life of a camera screen and keeps its state on the CameraActivity2 subclass it
 * casts itself to (cameraEngine, uiController, mediaPlayer). onResume opens the source into
 * preview.cameraController and posts startRendererIfReady. startRenderer, called with the preview
 * surface, stores the texture and its size and runs the same check, so whichever of the two comes
 * last builds the renderer. onPause stops the renderer and releases the source, and the next
 * onResume builds both again. The click handlers reach the running renderer through cameraEngine,
 * and refreshControls shows the buttons again after each capture or media change.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

import androidx.recyclerview.widget.d0_2;

import app.callback.RendererCallback;
import app.camera.device.CaptureCallback;
import app.capture.ImageSaver;
import app.camera.device.CameraBackend;
import app.camera.settings.CameraActivity2;
import app.camera.settings.CameraController;
import app.camera.settings.CameraPreferencesFragment;
import app.camera.settings.CameraPreview;
import app.camera.settings.OrientationLayoutManager;
import app.render.CameraRenderer;
import app.render.PaletteMapper;
import cameras.DeviceCamera;
import logging.AppLog;

/**
 * The base of the camera screens. It shows the camera layout, opens the picture's source by mode
 * (0 a still picture, 1 the live camera, 2 a video), starts the renderer on the preview surface
 * once both are there, turns the controls with the device and runs the control buttons.
 */
public abstract class CameraActivity extends Activity {
    /** 0 still picture, 1 live camera, 2 video. */
    public int mode;
    /**
     * Index of the live camera opened in mode 1; clickedSwitchCamera steps it round the device's
     * cameras.
     */
    public int cameraId;
    public CameraPreview preview;
    public CameraView controls;
    public OrientationLayoutManager layoutManager;
    public PaletteMapper paletteMapper;
    /** Set while the save folder picker (request 42) is open. */
    public boolean safPending;
    public static final String SETTINGS_TAG = "PREFERENCE_FRAGMENT";
    /** The last picture or video saved, which share, trash and gallery act on. */
    public Uri lastMediaUri;
    /**
     * Kept from startRenderer so that the call posted later from onResume can still build the
     * renderer once the source is open.
     */
    public SurfaceTexture surfaceTexture;
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * host.uiController is read at the end, so the subclass must have set it before this runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        preview = new CameraPreview(this);
        ((ViewGroup) findViewById(R.id.preview_container)).addView(preview.surface,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutManager = new OrientationLayoutManager(this);
        CameraActivity2 host = (CameraActivity2) this;
        paletteMapper = new PaletteMapper(host);
        preview.surface.setOnTouchListener(host.uiController.gestureListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        layoutManager.enable();
        // A finishing screen opens no source, and startRendererIfReady then returns early for it
        // too.
        if (!isFinishing()) {
            openSource();
        }
        refreshControls();
        // after the screen's own resume work, which puts its effect in place
        preview.surface.post(this::startRendererIfReady);
    }

    @Override
    public void onPause() {
        super.onPause();
        layoutManager.disable();
        // cameraEngine is cleared at once while the old renderer thread ends on its own handler;
        // the source is released and set to null so the next onResume opens a new one.
        stopRenderer();
        if (preview.cameraController != null) {
            preview.cameraController.release();
            preview.cameraController = null;
        }
    }

    @Override
    public void onDestroy() {
        // The subclass's media player is released here rather than in onPause, so the same player
        // serves mode 2 across pause and resume.
        CameraActivity2 host = (CameraActivity2) this;
        if (host.mediaPlayer != null) {
            host.mediaPlayer.release();
            host.mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the source for the mode. A source that can't be had ends the screen with a message.
     */
    public void openSource() {
        CameraActivity2 host = (CameraActivity2) this;
        // When a constructor throws, the assignment never happens and the screen ends. This covers
        // CameraController's exception for a camera that doesn't exist or won't open.
        try {
            if (mode == 1) {
                preview.cameraController = new CameraController(this, cameraId);
            } else if (mode == 2) {
                preview.cameraController = new DeviceCamera(this, host.mediaPlayer, host.mediaUri);
            } else {
                // A null AppGlobals.sourceBitmap throws a NullPointerException here, which is a
                // RuntimeException, so it is caught below and ends the screen.
                preview.cameraController = new CameraBackend(this, AppGlobals.sourceBitmap.getWidth(), AppGlobals.sourceBitmap.getHeight());
            }
        } catch (RuntimeException e) {
            AppLog.logException(e);
            preview.showMessage(null, R.string.camera_error);
            finish();
        }
    }

    /** The preview surface is ready: the renderer starts on it once the source is open too. */
    public void startRenderer(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        startRendererIfReady();
    }

    public void startRendererIfReady() {
        CameraActivity2 host = (CameraActivity2) this;
        // Each condition blocks a start: no surface yet, no open source, a renderer already
        // running (so the two callers never build two), no scanner in the UI controller, or a
        // finishing screen.
        if (surfaceTexture == null || preview.cameraController == null || host.cameraEngine != null
                || host.uiController.scanner == null || isFinishing()) {
            return;
        }
        CameraRenderer renderer = new CameraRenderer(host, new Surface(surfaceTexture));
        renderer.surfaceWidth = surfaceWidth;
        renderer.surfaceHeight = surfaceHeight;
        renderer.pipeline = host.uiController;
        renderer.readyListener = new RendererCallback(this);
        renderer.recordSink = new d0_2(new ImageSaver(host));
        renderer.recordStream = new d0_2(new CaptureCallback(host));
        if (mode == 0) {
            // the still picture, filtered and mapped through the palette, is the background drawn
            host.uiController.gestureListener.refreshPicture();
            renderer.dummyBitmap = AppGlobals.paletteBitmap;
        }
        // cameraEngine and uiController.glRenderer point at the same renderer; stopRenderer clears
        // only cameraEngine.
        host.cameraEngine = host.uiController.glRenderer = renderer;
        renderer.start();
    }

    /**
     * The size is kept for a renderer built later, and a running renderer is given it at once.
     */
    public void resizeRenderer(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        CameraRenderer renderer = ((CameraActivity2) this).cameraEngine;
        if (renderer != null) {
            renderer.surfaceWidth = width;
            renderer.surfaceHeight = height;
        }
    }

    public void stopRenderer() {
        CameraActivity2 host = (CameraActivity2) this;
        if (host.cameraEngine != null) {
            // stopThread ends the looper it runs on, so it runs on the renderer's thread
            if (host.cameraEngine.handler != null) {
                // Because cameraEngine is cleared right after posting, startRendererIfReady may
                // build a new renderer while the old thread is still ending.
                host.cameraEngine.handler.post(host.cameraEngine::stopThread);
            }
            host.cameraEngine = null;
        }
    }

    public void setShutterEnabled(boolean enabled) {
        findViewById(R.id.take_photo).setEnabled(enabled);
    }

    public boolean isInSettings() {
        return getFragmentManager().findFragmentByTag(SETTINGS_TAG) != null;
    }

    /** The popup has gone: its state follows. */
    public void onPopupHidden() {
        controls.state.popupOpen = false;
    }

    /** Shows each button the mode and the capture state call for. */
    public void refreshControls() {
        boolean camera = mode == 1;
        // True only while a video capture runs; without one, the pause and in-recording photo
        // buttons hide.
        boolean recording = preview.isVideo() && preview.capturing;
        // Switching needs the live camera, no capture in progress and at least two cameras.
        showView(R.id.switch_camera, camera && !preview.capturing && Camera.getNumberOfCameras() > 1);
        showView(R.id.switch_video, camera && !preview.capturing);
        showView(R.id.exposure_lock, camera);
        showView(R.id.pause_video, recording);
        showView(R.id.take_photo_when_video_recording, recording);
        showView(R.id.share, lastMediaUri != null);
        showView(R.id.trash, lastMediaUri != null);
        showView(R.id.gallery, lastMediaUri != null);
    }

    private void showView(int id, boolean show) {
        findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The shutter: a picture is taken by the renderer from its next frame. */
    public void clickedTakePhoto(View view) {
        CameraRenderer renderer = ((CameraActivity2) this).cameraEngine;
        // With no renderer the press does nothing but enable the shutter again, so the button is
        // not left disabled.
        if (renderer == null) {
            setShutterEnabled(true);
            return;
        }
        if (preview.isVideo()) {
            if (preview.capturing) {
                stopVideoRecording();
            } else {
                startVideoRecording();
            }
            return;
        }
        // capturing stays set until the capture ends; CaptureCallback clears it and enables the
        // shutter if the capture fails.
        preview.capturing = true;
        renderer.capturingStill = true;
    }

    /** Video mode's shutter: the renderer records the effect picture to a new file. */
    public void startVideoRecording() {
        CameraRenderer renderer = ((CameraActivity2) this).cameraEngine;
        try {
            renderer.startRecording(ImageSaver.newMediaFile((CameraActivity2) this, "VID_", ".mp4"));
            preview.capturing = true;
        } catch (Exception e) {
            AppLog.logException(e);
            renderer.stopRecording();
            preview.showMessage(null, R.string.video_failed);
        }
        // Whether or not recording started, pause is cleared and the buttons are shown for the new
        // state.
        preview.videoPaused = false;
        setShutterEnabled(true);
        refreshControls();
    }

    /** Ends the recording; its file becomes the last media. */
    public void stopVideoRecording() {
        CameraRenderer renderer = ((CameraActivity2) this).cameraEngine;
        if (renderer != null) {
            // The file is taken before stopRecording is called. Only a file that exists on disk
            // becomes lastMediaUri, so a recording that left no file keeps the previous last
            // media.
            java.io.File file = renderer.videoFile;
            renderer.stopRecording();
            if (file != null && file.exists()) {
                lastMediaUri = Uri.fromFile(file);
            }
        }
        preview.capturing = false;
        preview.videoPaused = false;
        setShutterEnabled(true);
        refreshControls();
    }

    public void clickedTakePhotoVideoSnapshot(View view) {
        CameraRenderer renderer = ((CameraActivity2) this).cameraEngine;
        if (renderer != null) {
            // The still comes from the renderer's next frame while recording goes on;
            // preview.capturing is left as it is, so the recording state holds.
            renderer.capturingStill = true;
        }
    }

    public void clickedPauseVideo(View view) {
        preview.videoPaused = !preview.videoPaused;
    }

    /** The popup with the effect and settings tabs. */
    public void clickedPopupSettings(View view) {
        if (controls.state.popupOpen) {
            controls.closePopup();
        } else {
            controls.openPopup();
        }
    }

    /**
     * Opens the settings panel over the screen with what the source offers; back closes it.
     */
    public void clickedSettings(View view) {
        // A screen with no open source still opens the panel, with an empty bundle; photoEditMode
        // tells the panel which mode it serves.
        Bundle capabilities = preview.cameraController != null ? preview.cameraController.getCapabilities() : new Bundle();
        capabilities.putInt("photoEditMode", mode);
        CameraPreferencesFragment fragment = new CameraPreferencesFragment();
        fragment.setArguments(capabilities);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment, SETTINGS_TAG)
                .addToBackStack(null).commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    public void clickedExposure(View view) {
        View exposure = findViewById(R.id.manual_exposure_container);
        exposure.setVisibility(exposure.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Locks or frees the live camera's auto exposure. */
    public void clickedExposureLock(View view) {
        CameraController controller = preview.cameraController;
        if (controller == null || controller.camera == null) {
            return;
        }
        Camera.Parameters parameters = controller.camera.getParameters();
        // Without auto exposure lock support the parameters stay untouched, but the button's
        // selected state still flips.
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(!parameters.getAutoExposureLock());
            controller.camera.setParameters(parameters);
        }
        view.setSelected(!view.isSelected());
    }

    /** The next camera, on the texture the renderer already has. */
    public void clickedSwitchCamera(View view) {
        int count = Camera.getNumberOfCameras();
        // For example, with 2 cameras cameraId 1 becomes (1 + 1) % 2 = 0.
        if (mode != 1 || count < 2) {
            return;
        }
        // openSource only replaces the controller, so the old camera is released here before the
        // next one opens.
        preview.cameraController.release();
        cameraId = (cameraId + 1) % count;
        openSource();
        CameraRenderer renderer = ((CameraActivity2) this).cameraEngine;
        // The running renderer is kept, and the new camera is pointed at the texture it already
        // draws from.
        if (preview.cameraController != null && renderer != null && renderer.cameraTexture != null) {
            preview.cameraController.setTextureForCamera(renderer.cameraTexture);
        }
    }

    public void clickedSwitchVideo(View view) {
        // Only the flag flips, so the shutter's next press records a video or takes a still by it.
        preview.video = !preview.video;
        refreshControls();
    }

    public void clickedShare(View view) {
        if (lastMediaUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(preview.isVideo() ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, lastMediaUri);
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    public void clickedTrash(View view) {
        if (lastMediaUri == null) {
            return;
        }
        try {
            // A file URI, the kind stopVideoRecording makes, is deleted on disk, and other URIs go
            // through the content resolver. A failure is only logged, and the last media is
            // forgotten either way.
            if ("file".equals(lastMediaUri.getScheme())) {
                new java.io.File(lastMediaUri.getPath()).delete();
            } else {
                getContentResolver().delete(lastMediaUri, null, null);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        lastMediaUri = null;
        refreshControls();
    }

    public void clickedGallery(View view) {
        if (lastMediaUri == null) {
            return;
        }
        Intent intent = new Intent(this, com.draralix.CameraOpp.cameralib.OpenGalleryActivity.class);
        intent.putExtra("uri", lastMediaUri.toString());
        startActivity(intent);
    }
}
