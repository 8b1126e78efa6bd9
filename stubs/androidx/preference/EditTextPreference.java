// Stand-in for androidx.preference.EditTextPreference: a stored text value.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class EditTextPreference extends Preference {
    public String text;

    public EditTextPreference(Context context) {
        super(context);
    }

    @Override
    protected void onSetInitialValue(SharedPreferences prefs) {
        // Only sets the field, unlike androidx, whose setText also persists the text and notifies.
        this.text = prefs.getString(this.key, this.defaultValue == null ? null : this.defaultValue.toString());
    }
}
