package app.common.core.store;

import app.ads.ItemClickListener;

/**
 * The store screen as its rows and StoreHelper reach it. Showing the items again is its
 * connection-state update.
 */
public interface StoreItemListener extends ItemClickListener {
    void onItemSelected(StoreItem product, int viewId);

    void launchPurchaseFlow(StoreItem product);

    void updateConnectionState();

    @Override
    default void refreshStore() {
        updateConnectionState();
    }
}
