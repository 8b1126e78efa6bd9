/*
 * Handles full-screen events for the interstitial held by AdManager, reading and writing the
 * manager's fields directly. When the ad is shown it clears the manager's interstitialAd and
 * starts loading the next one through the shared InterstitialLoadCallback. On dismissal or failure
 * it runs the pending callback once and then clears it, so the callback cannot run twice.
 */
package app.ads;

import admodel.RequestParams;

import callbacks.FullScreenCallback;

import interstitial.InterstitialHandle;

public final class AdEventListener extends FullScreenCallback {

    public final AdManager manager;

    public AdEventListener(AdManager manager) {
        super(4);
        this.manager = manager;
    }

    @Override
    public void onAdDismissed() {
        if (manager.callback != null) manager.callback.execute();
        manager.callback = null;
        RequestParams request = AdManager.newAdRequest();
        final InterstitialLoadCallback interstitialLoadCallback = manager.interstitialCallback;
        // Dismissal starts a load too, so a fresh interstitial is requested after both the shown
        // event and the dismissed event.
        InterstitialHandle.load(manager.activity, manager.source, request, interstitialLoadCallback);
    }

    @Override
    public void onAdFailed() {
        if (manager.callback != null) manager.callback.execute();
        manager.callback = null;
    }

    @Override
    public void onAdShown() {
        manager.interstitialAd = null;
        final RequestParams request = AdManager.newAdRequest();
        final InterstitialLoadCallback interstitialLoadCallback = manager.interstitialCallback;
        InterstitialHandle.load(manager.activity, manager.source, request, interstitialLoadCallback);
    }

}
