/*
 * Accessibility helper for a RecyclerView that keeps the base class's e as itemDelegate. j returns
 * a kind-0 MultiAccessibilityDelegate over this helper, so item node info and actions reach
 * itemDelegate first.
 */
package preferences;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l1_2;
import androidx.recyclerview.widget.m1_2;

public final class RecyclerViewAccessibilityHelper extends m1_2 {
    public final RecyclerView recyclerView;
    public final l1_2 itemDelegate;
    public final MultiAccessibilityDelegate delegate;

    public RecyclerViewAccessibilityHelper(final RecyclerView recyclerView) {
        super(recyclerView);
        this.itemDelegate = this.e;
        this.delegate = new MultiAccessibilityDelegate(0, this);
        this.recyclerView = recyclerView;
    }

    @Override
    public final n0.c_2 j() {
        return this.delegate;
    }

}
