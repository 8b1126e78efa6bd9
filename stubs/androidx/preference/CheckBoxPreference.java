// Stand-in for androidx.preference.CheckBoxPreference: a two-state preference shown with a checkbox.
package androidx.preference;

import android.content.Context;

public class CheckBoxPreference extends TwoStatePreference {
    public CheckBoxPreference(Context context) {
        super(context);
    }
}
