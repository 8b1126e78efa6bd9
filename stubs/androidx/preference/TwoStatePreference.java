// Stand-in for androidx.preference.TwoStatePreference: a stored on/off value with two summaries.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TwoStatePreference extends Preference {
    /** checked */
    public boolean j0;
    /** summary when on */
    public CharSequence p0;
    /** summary when off */
    public CharSequence q0;

    public TwoStatePreference(Context context) {
        super(context);
    }

    /** setChecked */
    public void F(boolean checked) {
        boolean changed = this.j0 != checked;
        this.j0 = checked;
        persist(checked);
        if (changed) {
            notifyChanged();
        }
    }

    @Override
    protected void onSetInitialValue(SharedPreferences prefs) {
        this.j0 = prefs.getBoolean(this.key, Boolean.parseBoolean(String.valueOf(this.defaultValue)));
    }
}
