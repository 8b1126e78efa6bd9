// Stand-in for androidx.preference.TwoStatePreference: a stored on/off value with two summaries.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unlike androidx, setChecked persists even an unchanged state and never notifies dependents.
 */
public abstract class TwoStatePreference extends Preference {
    public boolean checked;
    public CharSequence summaryOn;
    public CharSequence summaryOff;

    public TwoStatePreference(Context context) {
        super(context);
    }

    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        persist(checked);
        if (changed) {
            notifyChanged();
        }
    }

    @Override
    protected void onSetInitialValue(SharedPreferences prefs) {
        this.checked = prefs.getBoolean(this.key, Boolean.parseBoolean(String.valueOf(this.defaultValue)));
    }
}
