/*
 * Runs one layout pass with a pop-in animation once a control group has first been laid out, then
 * stops listening.
 */
package app.camera.settings;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import preferences.PreferenceHelper;

public final class LayoutAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OrientationLayoutManager handler;
    public final ViewGroup animatedView;

    public LayoutAnimationListener(OrientationLayoutManager orientationLayoutManager, ViewGroup viewGroup) {
        this.handler = orientationLayoutManager;
        this.animatedView = viewGroup;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself after its first call, so later layout passes don't animate
        // again.
        this.handler.updateLayout();
        this.animatedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // the scale animation grows from the side the controls are placed on
        float f = PreferenceHelper.getDefaultSharedPreferences(this.handler.activity).getString("preference_ui_placement", "ui_right").equals("ui_right") ? 0.0f : 1.0f;
        // The pivot type 1 is relative to the view itself. X pivots on the right edge, and Y
        // pivots on the top for "ui_right" and on the bottom otherwise.
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, f);
        scaleAnimation.setDuration(100);
        this.animatedView.setAnimation(scaleAnimation);
    }
}
