// Stand-in for androidx.preference.ListPreference: one value chosen from entry values.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen value in a public field; unlike androidx, setValue here persists and notifies
 * even when the value is unchanged.
 */
public class ListPreference extends Preference {
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setValue(String value) {
        this.value = value;
        persist(value);
        notifyChanged();
    }

    public int findIndexOfValue(String value) {
        if (value != null && this.entryValues != null) {
            for (int i = this.entryValues.length - 1; i >= 0; i--) {
                if (value.equals(this.entryValues[i].toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public CharSequence getEntry() {
        int index = findIndexOfValue(this.value);
        return index >= 0 && this.entries != null && index < this.entries.length ? this.entries[index] : null;
    }

    @Override
    protected void onSetInitialValue(SharedPreferences prefs) {
        this.value = prefs.getString(this.key, this.defaultValue == null ? null : this.defaultValue.toString());
    }
}
