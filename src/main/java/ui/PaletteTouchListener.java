/*
 * Runs when a rewarded ad pays out. It unlocks the item the manager last requested, saves its
 * expiry when an activity is at hand, logs the event and refreshes the store list if one is
 * listening.
 */
package ui;

import admodel.RewardListener;

import app.ads.AdManager;
import app.ads.ItemClickListener;
import app.ads.PurchasableItem;

import com.draralix.CameraLib.store.StoreActivity;

import java.util.Date;

/**
 * The reward of a watched ad: unlocks the requested item for its hours and shows the store again.
 */
public final class PaletteTouchListener implements RewardListener {
    public final AdManager manager;

    public PaletteTouchListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserEarnedReward() {
        PurchasableItem item = manager.currentItem;
        // No pending item means there is nothing to reward.
        if (item == null) {
            return;
        }
        item.unlocked = true;
        // Expiry in epoch milliseconds: 24 hours adds 24*60*60*1000 = 86,400,000 ms to now.
        item.endTime = new Date().getTime() + item.hours * 60 * 60 * 1000L;
        if (manager.activity != null) {
            item.save(manager.activity);
        }
        AdManager.logEvent(manager, "Rewarded");
        ItemClickListener store = StoreActivity.ITEM_ADAPTER.clickListener;
        if (store != null) {
            store.refreshStore();
        }
    }
}
