// Stand-in for the Mobile Ads SDK's task that initializes it on an executor (mode 0 or 1).
package mobileads;

import android.content.Context;

public final class InitRunnable implements Runnable {
    public final AdsInitManager manager;
    public final Context context;
    public final int mode;

    public InitRunnable(AdsInitManager manager, Context context, int mode) {
        this.manager = manager;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        manager.initializeOnCallingThread(context);
    }
}
