package app.ads;

/**
 * The store screen as its rows see it (also written StoreItemListener): asked to show the items
 * again after one changed.
 */
public interface ItemClickListener {
    void refreshStore();
}
