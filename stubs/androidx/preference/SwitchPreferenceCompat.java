// Stand-in for androidx.preference.SwitchPreferenceCompat: a two-state preference shown with a checkbox.
package androidx.preference;

import android.content.Context;

public class SwitchPreferenceCompat extends TwoStatePreference {
    public SwitchPreferenceCompat(Context context) {
        super(context);
    }
}
