// Stand-in for Material's SnackbarManager (short name c.d.b.c.x.o): the queue that shows one bar
// at a time (c the current record, d the next one), with timeouts on the main looper.
package c.d.b.c.x;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class o {
    public static o instance;

    public final Object a = new Object();
    public final Handler b = new Handler(Looper.getMainLooper());
    public c_2 c;
    public c_2 d;

    /** A bar as the queue sees it. */
    public interface b_2 {
        void show();

        void dismiss(int event);
    }

    /** One queued bar: its callback and its duration. */
    public static final class c_2 {
        public final WeakReference<b_2> a;
        public int b;

        public c_2(int duration, b_2 callback) {
            this.a = new WeakReference<>(callback);
            this.b = duration;
        }
    }

    public static o b() {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    /** Dismisses the record's bar with the event; false when its bar is gone. */
    public boolean a(c_2 record, int event) {
        b_2 callback = record.a.get();
        if (callback == null) {
            return false;
        }
        b.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    public boolean c(b_2 callback) {
        return c != null && callback != null && c.a.get() == callback;
    }

    public boolean d(b_2 callback) {
        return d != null && callback != null && d.a.get() == callback;
    }

    /** Schedules the timeout of a shown record; an indefinite one (-2) stays. */
    public void g(final c_2 record) {
        if (record.b == -2) {
            return;
        }
        long delay = record.b > 0 ? record.b : record.b == -1 ? 1500 : 2750;
        b.removeCallbacksAndMessages(record);
        b.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (a) {
                    if (c == record || d == record) {
                        a(record, 2);
                    }
                }
            }
        }, record, android.os.SystemClock.uptimeMillis() + delay);
    }

    /** Shows the next record, if any. */
    public void h() {
        c_2 next = d;
        if (next != null) {
            c = next;
            d = null;
            b_2 callback = next.a.get();
            if (callback != null) {
                callback.show();
            } else {
                c = null;
            }
        }
    }

    /** Asks the queue to dismiss a bar, current or waiting. */
    public void dismiss(b_2 callback, int event) {
        synchronized (a) {
            if (c(callback)) {
                a(c, event);
            } else if (d(callback)) {
                a(d, event);
            }
        }
    }

    /** A bar is on screen: its timeout starts. */
    public void onShown(b_2 callback) {
        synchronized (a) {
            if (c(callback)) {
                g(c);
            }
        }
    }

    /** A bar has left the screen: the next one shows. */
    public void onDismissed(b_2 callback) {
        synchronized (a) {
            if (c(callback)) {
                c = null;
                h();
            } else if (d(callback)) {
                d = null;
            }
        }
    }
}
