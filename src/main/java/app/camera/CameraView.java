package app.camera;

import android.os.Bundle;
import android.view.View;

import com.draralix.android.ThermalScanner.R;

import app.camera.settings.LayoutAnimationListener;

/**
 * The controls of a camera screen and the state of its popup (the effect and settings tabs).
 */
public final class CameraView {
    public static final class State {
        public boolean popupOpen;
    }

    public final CameraActivity activity;
    public final State state = new State();

    public CameraView(CameraActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    /** Shows the popup; it is laid out for the current rotation and scales in once shown. */
    public void openPopup() {
        View popup = activity.findViewById(R.id.popup_container);
        popup.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAnimationListener(activity.layoutManager, (android.view.ViewGroup) popup));
        popup.setVisibility(View.VISIBLE);
        popup.bringToFront();
        state.popupOpen = true;
    }

    public void closePopup() {
        activity.layoutManager.hidePopup();
    }
}
