package ui;

import logging.AppLog;

/**
 * One runnable for the small jobs that are posted to the UI thread or a handler; kind picks the
 * job and target is the object it works on.
 */
public final class UiRunnable implements Runnable
{
    public final int kind;
    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                // an interstitial failed to load: load the next one
                app.ads.InterstitialLoadCallback callback = (app.ads.InterstitialLoadCallback) this.target;
                interstitial.InterstitialHandle.load(callback.manager.activity, callback.manager.source,
                        app.ads.AdManager.newAdRequest(), callback);
                break;
            }
            case 8:
                // a rewarded ad failed to load: load the next one
                ((app.ads.RewardLoadCallback) this.target).manager.loadRewardedAd();
                break;
            case 9:
                // SKU details (prices) reached the store items: show them
                com.draralix.CameraLib.store.StoreActivity.ITEM_ADAPTER.notifyDataSetChanged();
                break;
            case 17: {
                // the renderer is ready: the camera screen's shutter can capture through it
                app.camera.settings.CameraActivity2 host = (app.camera.settings.CameraActivity2) ((app.callback.RendererCallback) this.target).activity;
                host.setShutterEnabled(true);
                host.refreshControls();
                break;
            }
            case 18:
                // a masking button was pressed: the masking card shows
                ((app.camera.settings.MaskController) this.target).showCard();
                break;
            default:
                AppLog.logMessage("UiRunnable: no job of kind " + this.kind);
                break;
        }
    }
}
