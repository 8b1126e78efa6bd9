package listeners;

import com.draralix.CameraLib.store.StoreActivity;

/**
 * A listener that a screen leaves for the billing side; kind picks the job. Kind 10: the store
 * screen shows its items again (after a purchase was consumed).
 */
public final class ListenerWrapper implements Runnable {
    public final int kind;
    public final Object target;

    public ListenerWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                final StoreActivity store = (StoreActivity) target;
                store.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        store.refreshStore();
                    }
                });
                break;
            default:
                break;
        }
    }
}
