package app.ui;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * Follows the device orientation, rounded to a quarter turn, and lays the controls out again when
 * it changes.
 */
public abstract class BaseLayoutManager extends OrientationEventListener {
    public final Activity host;
    /** The device orientation in degrees: 0, 90, 180 or 270. */
    public int deviceOrientation = 0;

    public BaseLayoutManager(Activity activity) {
        super(activity);
        this.host = activity;
    }

    public abstract void hidePopup();

    public abstract void updateLayout();

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // 44 still counts as 0 and 45 as 90; 350 wraps round to 0.
        int rounded = ((orientation + 45) / 90 * 90) % 360;
        if (rounded != deviceOrientation) {
            deviceOrientation = rounded;
            updateLayout();
        }
    }

    public static void rotateView(View view, float degrees) {
        if (view != null) {
            view.setRotation(degrees);
        }
    }

    /** Lays the window out again with the new positions. */
    public void applyLayout() {
        host.getWindow().getDecorView().requestLayout();
    }
}
