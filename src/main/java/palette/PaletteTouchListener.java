/*
 * Logs what the user did with the purchase dialog opened from the unlock entry. Dismissing it and
 * opening the store each record one named action; the owning listener is only stored.
 */
package palette;

import app.ads.AdActionListener;
import app.camera.settings.ResetPreferenceClickListener;
import logging.AppLog;

/**
 * Listener of the purchase dialog opened from the settings' unlock entry.
 */
public final class PaletteTouchListener implements AdActionListener {
    public final ResetPreferenceClickListener owner;

    public PaletteTouchListener(ResetPreferenceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        AppLog.logAction("unlock_advanced_dismissed");
    }

    @Override
    public final void onStoreOpened() {
        AppLog.logAction("unlock_advanced_store");
    }
}
