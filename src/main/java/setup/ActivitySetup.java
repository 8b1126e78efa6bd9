package setup;

import android.app.Activity;

import util.AssetUtil;

/**
 * Run by a screen before it lays out its content: remembers that screen's display size, which the
 * palette list reads.
 */
public final class ActivitySetup {
    private ActivitySetup() {
    }

    public static void prepare(Activity activity) {
        AssetUtil.setUp(activity);
    }
}
