package app.camera.settings;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.draralix.CameraLib.AppGlobals;

import settings.ValueListener;

/**
 * The screen's touches on the preview go to handleTouchEvent. On the photo screen a photo filter
 * slider's change filters the picture again and maps it through the palette, and the renderer
 * takes the new picture on its next frame.
 */
public final class ScanGestureListener implements View.OnTouchListener, ValueListener {
    public final ScanScreenBase screen;

    public ScanGestureListener(ScanScreenBase screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return screen.handleTouchEvent(event);
    }

    @Override
    public final void onValueChanged(float value) {
        refreshPicture();
    }

    public final void refreshPicture() {
        Bitmap picture = AppGlobals.previewBitmap;
        if (screen.activity.mode != 0 || picture == null || picture.isRecycled() || screen.maskOpacitySeekbar == null) {
            return;
        }
        AppGlobals.paletteBitmap = screen.activity.paletteMapper.map(screen.applyFilters(picture, true), false);
        if (screen.glRenderer != null) {
            screen.glRenderer.filterUpdatePending = true;
        }
    }
}
