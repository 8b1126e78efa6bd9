/*
 * Handles a tap on a store row's watch-ad button. It logs the item id, then asks the shared ad
 * manager for a rewarded ad tied to this row's item, tagged with "Store" as its source.
 */
package store;

import android.view.View;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.PurchasableItem;
import app.ads.PurchasableItemAdapter;

import com.draralix.CameraLib.AppGlobals;

import logging.AppLog;

/**
 * The watch-ad button of a store row: requests a rewarded ad that unlocks the row's item.
 */
public final class WatchAdClickListener implements View.OnClickListener {
    public final PurchasableItemAdapter adapter;
    public final PurchasableItem item;
    public final int position;

    public WatchAdClickListener(PurchasableItemAdapter adapter, PurchasableItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Logged before the manager check, so failed attempts are counted too.
        AppLog.logEventValue("Watch ad", "Item", item.id);
        AdManager manager = AppGlobals.purchaseFlow;
        // purchaseFlow is set by the startup thread, so it stays null until that thread has run;
        // until then a toast appears instead of an ad.
        if (manager == null) {
            Toast.makeText(view.getContext(), "Error showing ad. Please try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        manager.requestRewardAd(adapter.context, item, "Store");
    }
}
