package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

import logging.AppLog;

/**
 * "Watch an ad" of the purchase dialog: requests the rewarded ad that unlocks the item, and tells
 * the listener the dialog is done.
 */
public final class WatchAdDialogListener implements DialogInterface.OnClickListener {
    public final AdManager manager;
    public final AdActionListener listener;
    public final Activity activity;
    public final PurchasableItem item;

    public WatchAdDialogListener(AdManager manager, AdActionListener listener, Activity activity, PurchasableItem item) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLog.logEvent("Watch an ad");
        manager.requestRewardAd(activity, item, "Dialog");
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
