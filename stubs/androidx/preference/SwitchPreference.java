// Stand-in for androidx.preference.SwitchPreference: a two-state preference shown with a checkbox.
package androidx.preference;

import android.content.Context;

public class SwitchPreference extends TwoStatePreference {
    public SwitchPreference(Context context) {
        super(context);
    }
}
