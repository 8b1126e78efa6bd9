// Stand-in for androidx.preference.MultiSelectListPreference (only its type is used).
package androidx.preference;

import android.content.Context;

public class MultiSelectListPreference extends Preference {
    public MultiSelectListPreference(Context context) {
        super(context);
    }
}
