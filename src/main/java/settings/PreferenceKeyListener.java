package settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.stamp.StampHelper;

/**
 * Dismiss listener of the raw info dialog. The dialog holds no state of its own, so dismissing it
 * leaves the stored preferences as they are.
 */
public final class PreferenceKeyListener implements DialogInterface.OnDismissListener {
    public final StampHelper helper;
    public final AlertDialog dialog;
    public final int mode;

    public PreferenceKeyListener(StampHelper helper, AlertDialog dialog, int mode) {
        this.helper = helper;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
