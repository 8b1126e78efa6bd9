// Stand-in for Material's Snackbar, as the store's inlined "No internet connection" bar uses it: a
// dark bar with its text at the bottom of the screen's content, that stays until dismissed, shown
// and dismissed through the queue ActionQueue.
package actions;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ActionDispatcher implements ActionTarget {
    public final ViewGroup parent;
    public final TextView view;
    public final AccessibilityManager accessibilityManager;
    /** -2: shown until dismissed. */
    public int duration = -2;
    public final ActionTarget target = this;

    private ActionDispatcher(ViewGroup parent) {
        this.parent = parent;
        Context context = parent.getContext();
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        view = new TextView(context);
        view.setText("No internet connection found.");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF323232);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    /** The bar for the view: it shows in the screen's content frame above it (else the outermost frame). */
    public static ActionDispatcher create(View view) {
        ViewGroup frame = null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                frame = (ViewGroup) current;
                if (current.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent p = current.getParent();
            current = p instanceof View ? (View) p : null;
        }
        if (frame == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new ActionDispatcher(frame);
    }

    /** Dismisses the bar with the event (3: manual). */
    public void dispatch(int event) {
        ActionQueue.getInstance().dismiss(target, event);
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    @Override
    public void show() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) {
                    parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                ActionQueue.getInstance().onShown(target);
            }
        });
    }

    @Override
    public void dismiss(int event) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
                ActionQueue.getInstance().onDismissed(target);
            }
        });
    }

    // Views change on the main thread only; a bar whose screen is gone still leaves the queue.
    private void onMainThread(Runnable change) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            new Handler(Looper.getMainLooper()).post(change);
        }
    }
}
