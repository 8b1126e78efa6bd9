package settings;

import android.app.Activity;

/**
 * A settings screen that can show dialogs over its activity.
 */
public interface SettingsHost {
    Activity getActivity();
}
