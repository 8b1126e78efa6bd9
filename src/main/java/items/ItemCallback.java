package items;

/**
 * Told when a list entry is chosen. shouldBlock may refuse an entry (for example a locked one),
 * and onBlocked is then called instead of onItemSelected.
 */
public interface ItemCallback {
    boolean shouldBlock(ListItem item, int itemCount);

    void onBlocked();

    void onItemSelected(ListItem item);
}
