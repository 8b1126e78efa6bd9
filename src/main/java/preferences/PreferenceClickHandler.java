package preferences;

import androidx.preference.Preference;

/**
 * Called when a preference row is clicked. The return value tells whether the click was handled.
 */
public interface PreferenceClickHandler {
    boolean onPreferenceClick(Preference preference);
}
