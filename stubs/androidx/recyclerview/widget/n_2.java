// Stand-in for a RecyclerView item decoration built from a Context: leaves a gap of 4 dp after
// each row (the RecyclerView stand-in applies it as a margin).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class n_2 extends RecyclerView.ItemDecoration {
    private final int gap;

    public n_2(Context context) {
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (parent.getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, gap, 0);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }
}
