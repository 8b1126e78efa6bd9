// Stand-in for Material's Snackbar: a dark bar with its text at the bottom of the screen's
// content, shown and dismissed through the SnackbarManager queue.
package com.google.android.material.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike Material's Snackbar, the bar is a plain TextView that is added and removed without
 * animation, with no action button.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    public final ViewGroup parent;
    public final TextView view;
    public final AccessibilityManager accessibilityManager;
    public int duration;

    /** What the queue calls to show or dismiss this bar. */
    public final SnackbarManager.Callback managerCallback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() == null) {
                        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    }
                    SnackbarManager.getInstance().onShown(managerCallback);
                }
            });
        }

        @Override
        public void dismiss(int event) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                    SnackbarManager.getInstance().onDismissed(managerCallback);
                }
            });
        }
    };

    public static class Callback {
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;
    }

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        this.accessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF323232);
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    /** Finds the screen's content frame above the view (else the outermost frame). */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            // Only FrameLayouts are considered, while Material's make also stops at a
            // CoordinatorLayout.
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    fallback = (ViewGroup) current;
                    break;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent p = current.getParent();
            current = p instanceof View ? (View) p : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    /** The duration the queue gets. */
    public int getDuration() {
        return duration;
    }

    /** Dismisses the bar with the event. */
    public void dispatchDismiss(int event) {
        SnackbarManager.getInstance().dismiss(managerCallback, event);
    }

    /**
     * Checks only that the view is attached, while Material asks SnackbarManager whether this bar
     * is current.
     */
    public boolean isShown() {
        return view.getParent() != null;
    }
}
