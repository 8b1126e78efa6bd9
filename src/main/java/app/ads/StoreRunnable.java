/*
 * Runnable built around a ConnectivityCallback whose target must be a StoreActivity for the cast
 * to succeed; running it refreshes that store screen. Both action branches take the same path, so
 * every action value refreshes the screen.
 */
package app.ads;

import com.draralix.CameraLib.store.StoreActivity;

import network.ConnectivityCallback;

public final class StoreRunnable implements Runnable {
  public final int action;
  public final ConnectivityCallback owner;
  public StoreRunnable (ConnectivityCallback callback, int action) {
    this.action = action;
    owner = callback;
  }

  @Override
  public final void run() {
    int i=action;
    ConnectivityCallback callback=owner;
    switch (i) {
      case 0:
        StoreActivity store = (StoreActivity) callback.target;
        PurchasableItemAdapter adapter = StoreActivity.ITEM_ADAPTER;
        store.refreshStore();
        break;
      default:
        store = (StoreActivity) callback.target;
        adapter = StoreActivity.ITEM_ADAPTER;
        store.refreshStore();
        break;
    }
  }
}
