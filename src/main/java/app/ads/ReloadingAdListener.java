/*
 * Handles full-screen events for the rewarded ad. On show it ends the wait state, logs Started,
 * drops the used ad and loads the next one; dismissal also reloads; failure does nothing.
 */
package app.ads;

import callbacks.FullScreenCallback;

public final class ReloadingAdListener extends FullScreenCallback {

    public final AdManager manager;

    public ReloadingAdListener(AdManager manager) {
        super(4);
        this.manager = manager;
    }

    @Override
    public void onAdShown() {
        AdManager.cleanup(manager);
        AdManager.logEvent(manager, "Started");
        manager.rewardedAd = null;
        manager.loadRewardedAd();
    }

    @Override
    public void onAdDismissed() {
        manager.rewardedAd = null;
        manager.loadRewardedAd();
    }

    @Override
    public void onAdFailed() {
    }

}
