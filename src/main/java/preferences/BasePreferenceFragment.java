/*
 * Turns a preference tree into plain views. onCreate makes the helper and lets the subclass add
 * its XML, then onCreateView walks the helper's root screen into a vertical list inside a scroll
 * view. Each row keeps a bind runnable on its preference, so later changes can redraw it. A click
 * toggles the row's checkbox or opens a list dialog, then runs the preference's own click handler.
 */
package preferences;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

/**
 * Fragment that shows a preference hierarchy as a scrolling list of rows: groups as headers,
 * every other preference as its title and summary, with a checkbox on two-state rows. A list row
 * opens a single-choice dialog; a click handler set on a preference runs after that.
 */
public abstract class BasePreferenceFragment extends Fragment {
    public PreferenceHelper helper;

    /** Called once the helper exists, before the subclass builds its preferences. */
    public abstract void onRefreshPreferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onRefreshPreferences, because addPreferencesFromResource
        // and findPreference both read it; onCreate runs before onCreateView, so row building
        // always finds a helper.
        this.helper = new PreferenceHelper(getActivity());
        onRefreshPreferences();
    }

    public final void addPreferencesFromResource(int resId) {
        // The current root is handed to the helper, and the screen it returns replaces the root.
        this.helper.rootScreen = this.helper.inflate(getActivity(), resId, this.helper.rootScreen);
    }

    public final Preference findPreference(CharSequence key) {
        // Returns null instead of throwing when called before onCreate made the helper or before
        // any XML was added.
        return this.helper == null || this.helper.rootScreen == null ? null : this.helper.rootScreen.findPreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        if (this.helper.rootScreen != null) {
            addRows(list, this.helper.rootScreen);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        return scroll;
    }

    private void addRows(LinearLayout list, PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference pref = group.getPreference(i);
            // Groups are flattened: a bold header, then the group's own rows in the same list,
            // with no indent for deeper levels; padding is in pixels.
            if (pref instanceof PreferenceGroup) {
                TextView header = new TextView(getActivity());
                header.setText(pref.title);
                header.setTypeface(Typeface.DEFAULT_BOLD);
                header.setPadding(24, 32, 24, 8);
                list.addView(header);
                addRows(list, (PreferenceGroup) pref);
            } else {
                list.addView(createRow(pref));
            }
        }
    }

    private View createRow(final Preference pref) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 16, 24, 16);
        LinearLayout texts = new LinearLayout(getActivity());
        texts.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(getActivity());
        final TextView summary = new TextView(getActivity());
        texts.addView(title);
        texts.addView(summary);
        // Width 0 with weight 1 gives the texts all the width the checkbox leaves, so the checkbox
        // sits at the row's end.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final CheckBox checkBox = pref instanceof TwoStatePreference ? new CheckBox(getActivity()) : null;
        if (checkBox != null) {
            // Set before the listener is attached, so the initial state fires no callback, and the
            // first bind.run finds nothing to change.
            checkBox.setChecked(((TwoStatePreference) pref).checked);
            // 0 for a checkbox, 1 for a switch, 2 for any other two-state type.
            int kind = pref instanceof CheckBoxPreference ? 0 : pref instanceof SwitchPreference ? 1 : 2;
            checkBox.setOnCheckedChangeListener(new CheckedPreferenceListener((TwoStatePreference) pref, kind));
            row.addView(checkBox);
        }
        Runnable bind = () -> {
            title.setText(pref.title);
            summary.setText(pref.summary);
            summary.setVisibility(pref.summary == null ? View.GONE : View.VISIBLE);
            row.setEnabled(pref.enabled);
            title.setEnabled(pref.enabled);
            if (checkBox != null) {
                checkBox.setEnabled(pref.enabled);
                checkBox.setChecked(((TwoStatePreference) pref).checked);
            }
        };
        bind.run();
        // Running the preference's changedListener later redraws title, summary, enabled state and
        // check mark; a null summary hides the second line.
        pref.changedListener = bind;
        row.setOnClickListener(v -> onRowClick(pref, checkBox));
        return row;
    }

    private void onRowClick(final Preference pref, CheckBox checkBox) {
        // A disabled row ignores the click entirely, its click handler included.
        if (!pref.enabled) {
            return;
        }
        if (checkBox != null) {
            // The toggle goes through the checkbox, so its CheckedPreferenceListener sees the
            // change just as it would for a direct tap.
            checkBox.toggle();
        } else if (pref instanceof ListPreference && ((ListPreference) pref).entries != null) {
            final ListPreference listPref = (ListPreference) pref;
            new AlertDialog.Builder(getActivity())
                    .setTitle(pref.title)
                    .setSingleChoiceItems(listPref.entries, listPref.findIndexOfValue(listPref.value), (dialog, which) -> {
                        String value = listPref.entryValues[which].toString();
                        // A change listener that returns false vetoes the value; the dialog closes
                        // either way.
                        if (listPref.callChangeListener(value)) {
                            listPref.setValue(value);
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        // Runs right after the toggle or after the dialog is shown, so for a list row it runs
        // before a choice is made; its result is ignored.
        if (pref.onClickListener != null) {
            pref.onClickListener.onPreferenceClick(pref);
        }
    }
}
