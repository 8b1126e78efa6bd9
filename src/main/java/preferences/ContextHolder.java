package preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.stamp.StampHelper;

/**
 * Holds a context, or the helper that showed a dialog. Kinds 6 and 8 are the "don't show again"
 * button of the raw info dialog: they store done_raw_info in the helper's preferences.
 */
public final class ContextHolder implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object context;

    public ContextHolder(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 6:
            case 8:
                SharedPreferences prefs = (SharedPreferences) ((StampHelper) this.context).first;
                prefs.edit().putBoolean("done_raw_info", true).apply();
                return;
            default:
                return;
        }
    }
}
