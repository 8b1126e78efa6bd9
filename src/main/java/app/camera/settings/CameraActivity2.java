/*
 * Sets up and runs the camera or photo-editing screen: onCreate wires the filter sliders, the
 * tabs, the mask controller, the VR toggle and the ad state, and the click handlers log capture
 * analytics before passing on to the base activity. In mode 0 the screen works on bitmaps held in
 * AppGlobals, and several lifecycle methods finish the activity when those bitmaps are missing or
 * recycled. The PreferenceItem list in listenerHub is refreshed on resume and on back, persisted
 * on save and on stop, and cleared on stop. Back presses close one open layer at a time before
 * reaching the base class.
 */
package app.camera.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.CameraCallbacks;
import com.draralix.CameraLib.Preferences.CheckBoxPreference;
import com.draralix.CameraLib.widget.CircleDrawingView;
import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import app.ads.PurchaseManager;
import app.callbacks.DispatchCallback;
import app.camera.CameraActivity;
import app.camera.CameraView;
import app.camera.settings.CameraController;
import settings.VideoSettings;
import listeners.OwnerClickListener;
import logging.AppLog;
import items.PreferenceItem;
import app.render.CameraRenderer;
import app.render.ViewEffect;
import app.stamp.StampHelper;
import app.tasks.UiTask;
import app.thermal.ThermalEffectPanel;
import util.AssetUtil;

import java.io.ByteArrayOutputStream;

/**
 * Abstract camera activity that also receives CameraCallbacks; uiController, listenerHub and
 * cameraEngine are shared with the helper classes in this package.
 */
public abstract class CameraActivity2 extends CameraActivity implements CameraCallbacks {


    /**
     * Showing only makes the shutter buttons visible again. Hiding also hides the sliders and the
     * info text, then calls updateLayout so the remaining views are placed and rotated again.
     */
    public final void setControlsVisible(boolean show) {
        if (show) {
            findViewById(R.id.shutter_buttons).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sliders_container).setVisibility(View.GONE);
            findViewById(R.id.shutter_buttons).setVisibility(View.GONE);
            findViewById(R.id.info_Text).setVisibility(View.GONE);
            layoutManager.updateLayout();
        }
    }

    @Override
    public void clickedPauseVideo(final View view) {
        // preview.videoPaused is read before the base handler runs, so the renderer gets the
        // opposite of the current state: a paused recording sets resumeRequested for the renderer
        // to act on, and a running one is paused directly.
        if (preview.isVideo()) {
            CameraRenderer cr = this.cameraEngine;
            if (preview.videoPaused) {
                System.currentTimeMillis();
                cr.resumeRequested = true;
            } else {
                System.currentTimeMillis();
                cr.pauseRecording();
            }
        }

        super.clickedPauseVideo(view);
    }


    public int pendingMode = 0;

    /**
     * Holds the current effect, the mask controller, the filter seekbars and the tab host; its
     * activity field is read back as the host activity throughout this class.
     */
    public ScanScreenBase uiController;
    /**
     * Its items list of PreferenceItem is refreshed, persisted and cleared across the lifecycle
     * methods below.
     */
    public StampHelper listenerHub;
    /**
     * Renderer whose recording pause and resume and whose watermark flag are driven from this
     * class.
     */
    public CameraRenderer cameraEngine;
    public Uri mediaUri;
    public MediaPlayer mediaPlayer;

    @Override
    public void clickedTakePhoto(final View view) {
        // The shutter is disabled before the early-return check, so it is disabled even when a
        // photo capture is already in progress.
        setShutterEnabled(false);

        if (preview.capturing && !preview.isVideo()) {
            return;
        }
        boolean isVideo = preview.isVideo();
        String eventName;
        if (isVideo) {
            eventName = "Video";
        } else {
            eventName = "Photo";
        }

        // The mode overrides the event name chosen from the preview: mode 1 gives "Camera", 0
        // gives "Image" and 2 gives "Video". Any other mode keeps "Video" or "Photo", so a photo
        // taken in mode 0 is logged as "Image".
        final int getMode = mode;
        {
            if (getMode == 1) {
                eventName = "Camera";
            } else if (getMode == 0) {
                eventName = "Image";
            } else if (getMode == 2) {
                eventName = "Video";
            }
        }

        ViewEffect eff = uiController.scanner;
        String filter;
        if (eff != null) {
            filter = eff.name;
        } else {
            filter = "";
        }

        // The front-camera flag is set only in mode 1 with a live controller, as "Yes" or "No";
        // otherwise it stays empty and is left out of the event.
        String rear_or_front;
        if (getMode == 1) {
            CameraController cameraInfo = preview.cameraController;
            if (cameraInfo != null) {
                rear_or_front = cameraInfo.isFrontFacing() ? "Yes" : "No";
            } else {
                rear_or_front = "";
            }
        } else {
            rear_or_front = "";
        }

        // Event, Usage and State are always sent, while Front and Filter are added only when
        // non-empty. Any exception while building or logging the bundle is swallowed, so the
        // capture still reaches the base class.
        try {
            Bundle params = new Bundle();
            params.putString("Event", eventName);

            int usage = 1;

            params.putString("Usage", Integer.toString(usage));
            params.putString("State", Integer.toString(mode));
            if (rear_or_front.length() != 0)
                params.putString("Front", rear_or_front);
            if (filter.length() != 0)
                params.putString("Filter", filter);

            AppLog.analytics.logEvent(params, "Capture");
        } catch (Exception e) {
            // analytics failures are ignored
        }
        super.clickedTakePhoto(view);
    }

    /**
     * Each back press closes one layer, in this order: visible sliders, an open popup, an active
     * mask with strokes, then hidden-controls mode. Only when none of these applies does it sync
     * settings or preferences and fall through to the base class.
     */
    @Override
    public final void onBackPressed() {
        AppLog.logAction("Back");

        View v = layoutManager.activity.findViewById(R.id.sliders_container);
        if (v.getVisibility() == View.VISIBLE) {
            layoutManager.hideSliders();
            return;
        }
        if (controls.state.popupOpen) {
            controls.closePopup();
            return;
        }

        ScanScreenBase controller = this.uiController;
        MaskController mask = controller.maskRenderer;
        // an active mask with strokes is cancelled first
        if (mask != null && mask.active && MaskController.strokeCount != 0) {
            mask.cancel();
            return;
        }
        // Leaving hidden-controls mode reapplies the zoom before the controls come back.
        if (AppGlobals.controlsHidden) {
            AppGlobals.controlsHidden = false;
            CameraRenderer renderer = controller.glRenderer;
            renderer.setZoom(renderer.zoomFactor);
            CameraActivity2 host = controller.activity;
            host.setControlsVisible(true);
            host.refreshControls();
            return;
        }

        // After returning from settings, the watermark flag is read again from the default shared
        // preferences (default true) so the renderer picks up the change. Otherwise each
        // preference item refreshes its state.
        if (isInSettings()) {
            SharedPreferences p = getSharedPreferences(PreferenceHelper.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
            cameraEngine.showWatermark = p.getBoolean(getString(R.string.pref_show_watermark_key), true);
        } else {
            for (PreferenceItem o : listenerHub.items) {
                o.refresh();
            }
        }

        super.onBackPressed();
    }

    /**
     * Window features are requested before super.onCreate, since Android accepts
     * requestWindowFeature only before content is added. listenerHub and controls are created
     * before the base setup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        VideoSettings.appName = getResources().getString(R.string.app_name);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AssetUtil.prepare(this);
        AssetUtil.prepareTheme(this);

        listenerHub = new StampHelper(this);

        controls = new CameraView(this, savedInstanceState);

        super.onCreate(savedInstanceState);
        findViewById(R.id.id_vr_mode).setVisibility(View.GONE);

        // uiController is not assigned in this class, so it must be non-null once super.onCreate
        // returns.
        final CameraActivity2 host = this.uiController.activity;
        uiController.maskRenderer = new MaskController(host);

        if (host.mode == 0) {


            if (AppGlobals.previewBitmap == null || AppGlobals.sourceBitmap == null) {
                AppLog.logException(new NullPointerException("bitmap is null at initPhotoFilters"));
                host.finish();
            }

            // Each seekbar field is bound to the view id beside it. Six bars get an offset of
            // -100, the mask-opacity bar gets none, and all seven report to the shared gesture
            // listener.
            uiController.sharpnessSeekbar = host.findViewById(R.id.brightnessSB);
            uiController.exposureSeekbar = host.findViewById(R.id.ContrastSB);
            uiController.redSeekbar = host.findViewById(R.id.RedSB);
            uiController.greenSeekbar = host.findViewById(R.id.GreenSB);
            uiController.blueSeekbar = host.findViewById(R.id.BlueSB);
            uiController.contrastSeekbar = host.findViewById(R.id.SaturationSB);
            uiController.maskOpacitySeekbar = host.findViewById(R.id.VignetteSB);
            uiController.sharpnessSeekbar.setOffset(-100);
            uiController.exposureSeekbar.setOffset(-100);
            uiController.redSeekbar.setOffset(-100);
            uiController.greenSeekbar.setOffset(-100);
            uiController.blueSeekbar.setOffset(-100);
            uiController.contrastSeekbar.setOffset(-100);
            uiController.sharpnessSeekbar.setNotifyApp(uiController.gestureListener);
            uiController.exposureSeekbar.setNotifyApp(uiController.gestureListener);
            uiController.redSeekbar.setNotifyApp(uiController.gestureListener);
            uiController.greenSeekbar.setNotifyApp(uiController.gestureListener);
            uiController.blueSeekbar.setNotifyApp(uiController.gestureListener);
            uiController.contrastSeekbar.setNotifyApp(uiController.gestureListener);
            uiController.maskOpacitySeekbar.setNotifyApp(uiController.gestureListener);
            // Click code 2 on the controller listener handles the reset button.
            host.findViewById(R.id.resetPhotoFilters).setOnClickListener(new ControllerClickListener(uiController, 2));

            // The mask-opacity bar is locked while the premium item is unpurchased, and its lock
            // button gets click code 3 only in that case.
            boolean locked = PurchaseManager.getInstance().isLocked(AppGlobals.premiumItem);
            uiController.maskOpacitySeekbar.setLocked(locked);
            if (locked) {
                uiController.maskOpacitySeekbar.getLockBtn().setOnClickListener(new ControllerClickListener(uiController, 3));
            }
        } else {
            host.findViewById(R.id.photo_filters_id).setVisibility(View.GONE);
        }

        // A failed shader load is ignored, so startup continues without that asset.
        try {
            // ASSETS LOADING
            AssetUtil.loadShader(host, "filter_base.glsl");
            AssetUtil.loadShader(host, "mirror.glsl");
            AssetUtil.loadShader(host, "no_filter.glsl");
        } catch (Exception e) {

        }

        // Cleared at startup so that the first back press does not try to restore controls that
        // were never hidden.
        AppGlobals.controlsHidden = false;

        {
            host.findViewById(R.id.manual_white_balance_container).setVisibility(View.GONE);
            host.findViewById(R.id.CompassView).setVisibility(View.GONE);
            host.findViewById(R.id.hidden_widgets).setVisibility(View.GONE);
            host.findViewById(R.id.masking_layout).setVisibility(View.GONE);
            host.findViewById(R.id.popup_container).setVisibility(View.GONE);

            CheckBoxPreference max_light = host.findViewById(R.id.id_max_brightness);
            // The max-brightness checkbox reports through dispatch code 13 on the controller.
            max_light.setCheckboxCallback(new DispatchCallback(13, uiController));

            // Both buttons are null-checked, so layouts without them still start. The debug button
            // is hidden, and the settings button gets click code 1.
            Button settings = (Button) host.findViewById(R.id.id_debug_settings);
            if (settings != null) {
                settings.setVisibility(View.GONE);
            }
            settings = (Button) host.findViewById(R.id.id_settings_btn);
            if (settings != null) {
                settings.setOnClickListener(new ControllerClickListener(uiController, 1));
            }
            // TabHost.setup() must run before tabs are added; two tabs are created, for effect
            // settings and for app settings.
            uiController.tabHost = (TabHost) host.findViewById(R.id.tabs_container);
            uiController.tabHost.setup();

            ScanScreenBase.addTab(this.uiController.activity, this.uiController.tabHost, R.string.Effect_Settings_String, R.id.tab1);
            ScanScreenBase.addTab(this.uiController.activity, this.uiController.tabHost, R.string.action_settings, R.id.settings_tab);

            // savedInstanceState is null on a fresh start, and restoreMask receives it as given.
            uiController.restoreMask(savedInstanceState);
        }

        // The VR toggle, hidden earlier in onCreate, is shown unchecked only when VR is supported,
        // with click code 4.
        if (AppGlobals.vrSupported) {
            {
                CheckBoxPreference vr_preference = (CheckBoxPreference) findViewById(R.id.id_vr_mode);
                vr_preference.setVisibility(View.VISIBLE);
                vr_preference.setChecked(false);
                vr_preference.setOnClickListener(new OwnerClickListener(this, 4, vr_preference));
            }
        }

        // userInfo starts hidden but is raised in z-order, so it draws above its siblings when it
        // is shown later.
        findViewById(R.id.userInfo).setVisibility(View.GONE);
        findViewById(R.id.userInfo).bringToFront();

        PurchaseManager mgr = PurchaseManager.getInstance();
        // Ads are enabled only when both the premium item and the ad-free item are still locked;
        // showAds is set to true here and is not cleared in the other branch.
        if (mgr.isLocked(AppGlobals.premiumItem) && mgr.isLocked(AppGlobals.adFreeItem)) {
            AssetUtil.setAdsEnabled(this, true);
            VideoSettings.showAds = true;
        } else {
            AssetUtil.setAdsEnabled(this, false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        // The three shared bitmaps are recycled but stay referenced in AppGlobals, which is why
        // onRestoreInstanceState checks isRecycled().
        if (AppGlobals.sourceBitmap != null) {
            AppGlobals.sourceBitmap.recycle();
        }
        if (AppGlobals.previewBitmap != null) {
            AppGlobals.previewBitmap.recycle();
        }
        if (AppGlobals.thumbnailBitmap != null) {
            AppGlobals.thumbnailBitmap.recycle();
        }
        super.onDestroy();
    }


    /**
     * Flips the sliders container between visible and gone.
     */
    public void togglePopup(View v) {
        final View sliders_container = findViewById(R.id.sliders_container);
        boolean showing = sliders_container.getVisibility() == View.VISIBLE;
        sliders_container.setVisibility(showing ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Pending listener updates are flushed before the mode 0 bitmap check.
        listenerHub.flushAll();

        // finish() does not return, so the rest of onResume still runs.
        if (mode == 0 && AppGlobals.previewBitmap == null) {
            final NullPointerException e = new NullPointerException("On resume with null bitmap");
            AppLog.logError(e, "On resume with null bitmap");
            finish();
        }
        // Unless the preview keeps its effect, a new ThermalEffectPanel replaces the scanner. The
        // old effect views and preference items are cleared, and the swap, prepare() and mask
        // deactivation happen under the renderer's GL context lock so they don't interleave with
        // other holders of that lock.
        if (!preview.keepEffect) {
            ScanScreenBase controller = this.uiController;
            if (controller != null) {
                CameraActivity2 host = controller.activity;
                ThermalEffectPanel panel = new ThermalEffectPanel(host);
                ViewGroup effectLayout = (ViewGroup) host.findViewById(R.id.effect_layout_id);
                if (effectLayout != null) {
                    effectLayout.removeAllViews();
                }
                controller.activity.listenerHub.items.clear();
                synchronized (CameraRenderer.sGLContextLock) {
                    controller.scanner = panel;
                    panel.prepare();
                    controller.maskRenderer.active = false;
                }
                // The flush and view refresh come after the lock is released, and they act on the
                // new panel.
                controller.activity.listenerHub.flushAll();
                controller.refreshEffectViews();
            }
        }

        {
            for (PreferenceItem o : listenerHub.items) {
                o.refresh();
            }
        }
    }

    @Override
    public final void onStop() {
        {
            // Each item is persisted before the list is cleared; onResume and onBackPressed then
            // only reach items added after this point.
            for (PreferenceItem o : listenerHub.items) {
                o.persist();
            }
            listenerHub.items.clear();
        }
        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // On restart, mode 0 checks the source bitmap, while onResume checks the preview bitmap.
        if (mode == 0 && AppGlobals.sourceBitmap == null) {
            final NullPointerException e = new NullPointerException("onRestart with null bitmap");
            AppLog.logError(e, "onRestart with null bitmap");
            finish();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // A recycled source bitmap from an earlier onDestroy makes the activity finish before the
        // base restore runs. The mask is restored after the base class.
        if (mode == 0) {
            if (AppGlobals.sourceBitmap != null && AppGlobals.sourceBitmap.isRecycled()) {
                finish();
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
        if (uiController != null) {
            uiController.restoreMask(savedInstanceState);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.uiController != null) {
            MaskController maskRenderer = this.uiController.maskRenderer;
            // Only an active mask is saved. Its color is stored as a decimal string, and the
            // bitmap is copied to ARGB_8888 and stored as PNG bytes under "mask"; PNG is lossless,
            // so the quality of 100 has no effect.
            if (maskRenderer != null && maskRenderer.active) {
                try {
                    outState.putString("maskColor", Integer.toString(maskRenderer.maskColor));
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    maskRenderer.maskBitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, bao);
                    outState.putByteArray("mask", bao.toByteArray());
                    CircleDrawingView brush = maskRenderer.drawingView;
                    // Brush radius, opacity and feather go to the default shared preferences
                    // rather than to the bundle, and apply() writes them asynchronously.
                    SharedPreferences.Editor editor = PreferenceHelper.getDefaultSharedPreferences(brush.getContext()).edit();
                    editor.putFloat("pref_brush_radius", brush.brushRadius);
                    editor.putInt("pref_brush_opacity", brush.opacity);
                    editor.putInt("pref_def_feather", brush.feather);
                    editor.apply();
                } catch (Exception e) {
                    // A failure is logged so that the preference items below are still persisted.
                    AppLog.logException(e);
                }
            }
        }

        for (PreferenceItem o : listenerHub.items) {
            o.persist();
        }
    }

    /**
     * Runs a UiTask with code 6 and the video flag on the UI thread.
     */
    public final void postToUi(final boolean Video) {
        runOnUiThread(new UiTask(this, Video, 6));
    }

    /**
     * This and the following click overrides only delegate to the base activity; clickedGalleryHd
     * forwards to clickedGallery.
     */
    @Override
    public void clickedExposure(View view) {
        super.clickedExposure(view);
    }

    @Override
    public void clickedExposureLock(View view) {
        super.clickedExposureLock(view);
    }

    public void clickedGalleryHd(View view) {
        clickedGallery(view);
    }

    @Override
    public void clickedSettings(View view) {
        super.clickedSettings(view);
    }

    @Override
    public void clickedShare(View view) {
        super.clickedShare(view);
    }

    @Override
    public void clickedSwitchCamera(View view) {
        super.clickedSwitchCamera(view);
    }

    @Override
    public void clickedSwitchVideo(View view) {
        super.clickedSwitchVideo(view);
    }

    @Override
    public void clickedTakePhotoVideoSnapshot(View view) {
        super.clickedTakePhotoVideoSnapshot(view);
    }

    @Override
    public void clickedTrash(View view) {
        super.clickedTrash(view);
    }
}
