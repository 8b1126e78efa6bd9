// Stand-in for Material's SnackbarManager, as the store's inlined "No internet connection" bar uses
// it: shows one bar at a time (current, then next), with timeouts on the main looper.
package actions;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class ActionQueue {
    public static ActionQueue instance;

    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PendingAction current;
    public PendingAction next;

    public static ActionQueue getInstance() {
        if (instance == null) {
            instance = new ActionQueue();
        }
        return instance;
    }

    public boolean isCurrent(ActionTarget target) {
        return current != null && target != null && current.target.get() == target;
    }

    public boolean isNext(ActionTarget target) {
        return next != null && target != null && next.target.get() == target;
    }

    /** Dismisses the record's bar with the event; false when its bar is gone. */
    public boolean cancel(PendingAction record, int event) {
        ActionTarget target = record.target.get();
        if (target == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(record);
        target.dismiss(event);
        return true;
    }

    /** Schedules the timeout of a shown record; an indefinite one (-2) stays until dismissed. */
    public void scheduleTimeout(final PendingAction record) {
        if (record.duration == -2) {
            return;
        }
        long delay = record.duration > 0 ? record.duration : record.duration == -1 ? 1500 : 2750;
        handler.removeCallbacksAndMessages(record);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (current == record || next == record) {
                        cancel(record, 2);
                    }
                }
            }
        }, record, SystemClock.uptimeMillis() + delay);
    }

    /** Makes the next record current and shows it. */
    public void showNext() {
        PendingAction waiting = next;
        if (waiting != null) {
            current = waiting;
            next = null;
            ActionTarget target = waiting.target.get();
            if (target != null) {
                target.show();
            } else {
                current = null;
            }
        }
    }

    /** Asks the queue to dismiss a bar, current or waiting. */
    public void dismiss(ActionTarget target, int event) {
        synchronized (lock) {
            if (isCurrent(target)) {
                cancel(current, event);
            } else if (isNext(target)) {
                cancel(next, event);
            }
        }
    }

    /** A bar is on screen: its timeout starts. */
    public void onShown(ActionTarget target) {
        synchronized (lock) {
            if (isCurrent(target)) {
                scheduleTimeout(current);
            }
        }
    }

    /** A bar has left the screen: the next one shows. */
    public void onDismissed(ActionTarget target) {
        synchronized (lock) {
            if (isCurrent(target)) {
                current = null;
                showNext();
            } else if (isNext(target)) {
                next = null;
            }
        }
    }
}
