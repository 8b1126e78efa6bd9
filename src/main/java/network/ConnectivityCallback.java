package network;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import app.ads.AdManager;
import app.ads.StoreRunnable;

import ui.UiRunnable;

/**
 * Network changes for a target (also written NetworkCallback). Kind 3 (an AdManager): once the
 * network is available, loads the interstitial and rewarded ads it lacks. Kind 4 (the store
 * screen): shows the store again on each change.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public ConnectivityCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        changed(0);
    }

    @Override
    public void onLost(Network network) {
        changed(1);
    }

    // Network callbacks arrive off the UI thread, so the work is posted to it.
    public final void changed(int state) {
        switch (kind) {
            case 3: {
                AdManager manager = (AdManager) target;
                Activity activity = manager.activity;
                if (state != 0 || activity == null) return;
                if (manager.interstitialAd == null) {
                    activity.runOnUiThread(new UiRunnable(7, manager.interstitialCallback));
                }
                if (manager.rewardedAd == null) {
                    activity.runOnUiThread(new UiRunnable(8, manager.rewardLoadCallback));
                }
                break;
            }
            case 4:
                ((Activity) target).runOnUiThread(new StoreRunnable(this, state));
                break;
            default:
                break;
        }
    }
}
