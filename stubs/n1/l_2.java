// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: a frame that lays out its
// child; g() tells whether that child can still scroll up.
package n1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class l_2 extends FrameLayout {
    public l_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** canChildScrollUp. */
    public boolean g() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }
}
