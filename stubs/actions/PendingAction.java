// Stand-in for Material's SnackbarManager record: one queued bar, its target and its duration.
package actions;

import java.lang.ref.WeakReference;

public final class PendingAction {
    public final WeakReference<ActionTarget> target;
    public int duration;

    public PendingAction(int duration, ActionTarget target) {
        this.target = new WeakReference<>(target);
        this.duration = duration;
    }
}
