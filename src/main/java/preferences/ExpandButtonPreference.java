/*
 * Builds a preference row from the expand_button layout, with a down-arrow icon, the
 * expand_button_title string as its title, and a summary listing the titles of the preferences
 * passed in. The constructor changes each property only when it differs and then notifies a
 * change. d returns the supplied id plus 1,000,000, for example 1000007 for 7. o marks the bound
 * holder as not selectable.
 */
package preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.draralix.android.ThermalScanner.R;

import preferences.w_2;

import java.util.ArrayList;

public final class ExpandButtonPreference extends Preference {

    public final long expandButtonId;

    public ExpandButtonPreference(final Context context, final ArrayList list, final long expandButtonId) {
        super(context, null);
        this.a0 = R.layout.expand_button;
        final Context prefContext = this.a;
        final Drawable icon = ja.o_2.k(prefContext, R.drawable.ic_arrow_down_24dp);
        if (this.F != icon) {
            this.F = icon;
            this.E = 0;
            this.notifyChanged();
        }
        this.E = R.drawable.ic_arrow_down_24dp;
        final CharSequence text = prefContext.getString(R.string.expand_button_title);
        if (!TextUtils.equals(text, this.title)) {
            this.title = text;
            this.notifyChanged();
        }
        // When 999 is newly set and c0 exists, c0's callback i is removed before being posted
        // again on h, so this path leaves at most one pending copy queued.
        if (999 != this.B) {
            this.B = 999;
            final w_2 c0 = this.c0;
            if (c0 != null) {
                final Handler h = c0.h;
                final androidx.activity.e_2 i = c0.i;
                h.removeCallbacks(i);
                h.post(i);
            }
        }
        final ArrayList list2 = new ArrayList();
        CharSequence string = null;
        // Titled PreferenceGroups are collected in list2. A preference whose e0 is one of them
        // adds no title, and joins list2 itself if it is a group. Any other preference adds its
        // non-empty title by formatting summary_collapsed_preference_list with the text so far, so
        // A, B, C gives format(format(A, B), C). With no titles the summary is null.
        for (final Preference preference : (ArrayList<Preference>)list) {

            final CharSequence c = preference.title;
            final boolean b = preference instanceof PreferenceGroup;
            if (b && !TextUtils.isEmpty(c)) {
                list2.add((PreferenceGroup)preference);
            }
            if (list2.contains(preference.e0)) {
                if (b) {
                    list2.add((PreferenceGroup)preference);
                }
            }
            else {
                if (TextUtils.isEmpty(c)) {
                    continue;
                }
                if (string == null) {
                    string = c;
                }
                else {
                    final Object[] array = {string, null};
                    array[1] = c;
                    string = this.a.getString(R.string.summary_collapsed_preference_list, array);
                }
            }
        }
        this.setSummary(string);
        this.expandButtonId = expandButtonId + 1000000L;
    }

    @Override
    public final void o(final PreferenceViewHolder preferenceViewHolder) {
        super.o(preferenceViewHolder);
        preferenceViewHolder.selectable = false;
    }

    @Override
    public final long d() {
        return this.expandButtonId;
    }
}
