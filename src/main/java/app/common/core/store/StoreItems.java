/*
 * Keeps a lazily created single instance whose list reads PurchaseManager's purchasables on every
 * call. Each item read is wrapped in a StoreItem that is cached per purchasable.
 */
package app.common.core.store;

import java.util.AbstractList;
import java.util.IdentityHashMap;
import java.util.List;

import app.ads.PurchasableItem;
import app.ads.PurchaseManager;

/**
 * The store's products: a live view of PurchaseManager's items, so the list always follows them.
 */
public final class StoreItems {
    public static StoreItems instance;

    /**
     * Keyed by object identity, so the same purchasable object always gets the same wrapper.
     * Entries are never removed.
     */
    public final IdentityHashMap<PurchasableItem, StoreItem> known = new IdentityHashMap<>();

    public final List<StoreItem> items = new AbstractList<StoreItem>() {
        @Override
        public StoreItem get(int index) {
            PurchasableItem item = (PurchasableItem) PurchaseManager.getInstance().purchasables.get(index);
            StoreItem product = known.get(item);
            if (product == null) {
                product = new StoreItem(item);
                known.put(item, product);
            }
            // The valid flag is refreshed on every read, so it tracks googleSignedIn after the
            // wrapper was made.
            product.valid = item.googleSignedIn;
            return product;
        }

        @Override
        public int size() {
            return PurchaseManager.getInstance().purchasables.size();
        }
    };

    public static StoreItems getInstance() {
        if (instance == null) {
            instance = new StoreItems();
        }
        return instance;
    }
}
