/*
 * A delayed job on the ad manager; for kind 17 it abandons a pending rewarded ad by logging the
 * timeout, cleaning up the manager and showing a short toast.
 */
package handlers;

import android.content.Context;
import android.widget.Toast;

import app.ads.AdManager;

/**
 * Kind 17 gives up waiting for a rewarded ad: the loading dialog goes and the user is told.
 */
public final class TimeoutRunnable implements Runnable {
    public final AdManager manager;
    public final int kind;
    public final Context context;

    public TimeoutRunnable(AdManager manager, int kind, Context context) {
        this.manager = manager;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17:
                // When showPending is false there is nothing to end, so the timeout returns
                // without logging, cleaning up or toasting.
                if (!manager.showPending) {
                    return;
                }
                AdManager.logEvent(manager, "Timeout");
                AdManager.cleanup(manager);
                Toast.makeText(context, "No ad available. Please try again later", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
