package app.common.core.store;

import android.app.Activity;

/**
 * Opens a product from a screen and tells the open store when its items change.
 */
public final class StoreHelper {

    public interface StoreListener {
        void onDismissed();

        void onItemsChanged();
    }

    public static StoreListener storeListener;

    /**
     * Starts the product's purchase flow through the store screen that shows it.
     */
    public static void openProduct(Activity activity, StoreItem product, String place) {
        ((StoreItemListener) activity).launchPurchaseFlow(product);
        if (storeListener != null) {
            storeListener.onItemsChanged();
        }
    }
}
