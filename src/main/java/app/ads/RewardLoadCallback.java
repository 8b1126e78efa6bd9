/*
 * Receives rewarded-ad load results for AdManager. On success it stores the ad, shows it
 * immediately if a user request is waiting in showPending, then ends the wait state. On failure it
 * logs, ends the wait state and schedules a retry action on retryTimer, immediately when a user
 * was waiting and otherwise after 10 seconds.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import admodel.Logger2;

import com.google.android.gms.internal.ads.dq;
import com.google.android.gms.internal.ads.t11;
import com.draralix.CameraLib.ActivityRunTask;

import java.util.Timer;

import ui.UiRunnable;

public final class RewardLoadCallback extends t11 {

    public final AdManager manager;
    /** One timer for every retry, so failures do not each leave a timer thread behind. */
    public Timer retryTimer;

    public RewardLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void G(Object loadedObject) {
        manager.rewardedAd = (dq) loadedObject;
        Log.d("AdHelper", "Ad was loaded.");
        if (manager.showPending) {
            AdManager.logEvent(manager, "Show");
            manager.showRewardedAd();
        }
        // This cancels the 10-second timeout and dismisses the progress dialog whether or not the
        // ad was shown.
        AdManager.cleanup(manager);
    }

    @Override
    public void F(Logger2 error) {
        AdManager.logEvent(manager, "Failed to load");
        // The delay is chosen before cleanup clears showPending.
        int delay = 10000;
        if (manager.showPending) {
            delay = 0;
        }
        AdManager.cleanup(manager);
        // Clearing the field makes requestRewardAd wait for a new load instead of showing a
        // missing ad.
        manager.rewardedAd = null;
        final UiRunnable action = new UiRunnable(8, this);
        Activity activity = manager.activity;
        if (activity != null) {
            if (retryTimer == null) retryTimer = new Timer();
            retryTimer.schedule(new ActivityRunTask(activity, action), delay);
        }
    }
}
