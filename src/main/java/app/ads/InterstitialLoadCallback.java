/*
 * Receives interstitial load results for AdManager. G stores the loaded object as the manager's
 * interstitialAd. F clears it and, if the manager has an activity, schedules a retry action on
 * retryTimer through an ActivityRunTask 15 seconds later.
 */
package app.ads;

import android.app.Activity;

import admodel.Logger2;

import com.google.android.gms.internal.ads.t11;
import com.draralix.CameraLib.ActivityRunTask;

import interstitial.InterstitialHandle;

import java.util.Timer;

import ui.UiRunnable;

public final class InterstitialLoadCallback extends t11 {

    public final AdManager manager;
    /** One timer for every retry, so failures do not each leave a timer thread behind. */
    public Timer retryTimer;

    public InterstitialLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void G(Object loadedObject) {
        manager.interstitialAd = (InterstitialHandle) loadedObject;
    }

    @Override
    public void F(Logger2 error) {
        // Clearing the field keeps showInterstitial from treating any earlier ad as ready during
        // the 15-second wait.
        manager.interstitialAd = null;
        final UiRunnable action = new UiRunnable(7, this);
        Activity activity = manager.activity;
        if (activity != null) {
            if (retryTimer == null) retryTimer = new Timer();
            retryTimer.schedule(new ActivityRunTask(activity, action), 15000);
        }
    }
}
