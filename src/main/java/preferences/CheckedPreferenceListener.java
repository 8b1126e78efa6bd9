/*
 * Relays a CompoundButton's checked change to a TwoStatePreference: the preference's change
 * listener is called with the new state, and then the preference is set to that state. kind
 * chooses the cast: 0 for CheckBoxPreference, 1 for SwitchPreference and any other value for
 * SwitchPreferenceCompat. A preference of a different class throws ClassCastException.
 */
package preferences;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

public final class CheckedPreferenceListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final TwoStatePreference preference;

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        switch (this.kind) {
            case 0: {

                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                // setChecked runs whatever callChangeListener returns.
                checkBoxPreference.callChangeListener(checked);
                checkBoxPreference.setChecked(checked);
                return;
            }
            case 1: {

                SwitchPreference switchPreference = (SwitchPreference) preference;
                switchPreference.callChangeListener(checked);
                 switchPreference.setChecked(checked);
                return;
            }
            default: {

                SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;
                switchPreferenceCompat.callChangeListener(checked);
                switchPreferenceCompat.setChecked(checked);
                return;
            }
        }
    }

    public CheckedPreferenceListener(final TwoStatePreference twoStatePreference, final int n) {
        this.kind = n;
        this.preference = twoStatePreference;
    }
}
