// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: sets the RecyclerView stand-in's
// orientation (0 horizontal, 1 vertical) and scrolls a position to a given offset.
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    final int orientation;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /** Puts the item at position offset pixels from the list's start edge. */
    public void scrollToPositionWithOffset(int position, int offset) {
        RecyclerView list = recyclerView;
        if (list == null || list.getChildAt(position) == null) {
            return;
        }
        if (orientation == HORIZONTAL) {
            list.scrollTo(Math.max(0, list.getChildAt(position).getLeft() - offset), 0);
        } else {
            list.scrollTo(0, Math.max(0, list.getChildAt(position).getTop() - offset));
        }
    }
}
