/*
 * SwipeRefreshLayout whose pull-to-refresh check looks at a separately assigned scrollingView
 * instead of its own child.
 */
package com.draralix.gradienteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public View scrollingView;
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Reports whether the scrolling view can still scroll up.
    @Override
    public final boolean canChildScrollUp() {
        // With no scrolling view set this returns false, so the refresh gesture is allowed;
        // otherwise the gesture is blocked until the view reaches its top.
        return scrollingView != null && scrollingView.canScrollVertically(-1);
    }

    public void setScrollingView(View view) {
        this.scrollingView = view;
    }
}
