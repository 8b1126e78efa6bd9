// Stand-in for androidx.preference.ListPreference: one value chosen from entry values.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ListPreference extends Preference {
    public CharSequence[] entries;
    /** entry values */
    public CharSequence[] q0;
    public String value;

    public ListPreference(Context context) {
        super(context);
    }

    /** setEntries */
    public void H(CharSequence[] entries) {
        this.entries = entries;
    }

    /** setValue */
    public void I(String value) {
        this.value = value;
        persist(value);
        notifyChanged();
    }

    public int findIndexOfValue(String value) {
        if (value != null && this.q0 != null) {
            for (int i = this.q0.length - 1; i >= 0; i--) {
                if (value.equals(this.q0[i].toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** getEntry */
    public CharSequence G() {
        int index = findIndexOfValue(this.value);
        return index >= 0 && this.entries != null && index < this.entries.length ? this.entries[index] : null;
    }

    @Override
    protected void onSetInitialValue(SharedPreferences prefs) {
        this.value = prefs.getString(this.key, this.defaultValue == null ? null : this.defaultValue.toString());
    }
}
