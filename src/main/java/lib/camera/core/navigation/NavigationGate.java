package lib.camera.core.navigation;

import com.draralix.CameraLib.AppGlobals;

/**
 * Leaving a screen passes the shared gate (an interstitial between screens), which then runs the
 * callback.
 */
public final class NavigationGate {
    public static void onLeave(String place, NavigationCallback callback) {
        AppGlobals.actionGate.showInterstitial(place, callback);
    }
}
