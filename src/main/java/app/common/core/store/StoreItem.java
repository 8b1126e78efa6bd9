package app.common.core.store;

import app.ads.PurchasableItem;

/**
 * A store product as the other store screen sees it: one of PurchaseManager's items. It is valid
 * once the billing client has given its details.
 */
public final class StoreItem {
    public final PurchasableItem item;
    public final String sku;
    public boolean valid;

    public StoreItem(PurchasableItem item) {
        this.item = item;
        this.sku = item.id;
        this.valid = item.googleSignedIn;
    }
}
