package items;

/**
 * A view bound to a stored preference, listed in the camera screen's listener hub. The screen
 * calls refresh on resume and after a settings reset, persist when it stops, and flush when the
 * effect panel is replaced. The implementers name the same jobs differently; each name they
 * declare is listed here, and the calls reach them through the defaults.
 */
public interface PreferenceItem
{
    /** Rereads the stored value into the view. */
    default void refresh() {
        loadValue();
    }

    /** Saves what the item does not save on change. */
    default void persist() {
        onAttach();
    }

    /** Writes out what is pending. */
    default void flush() {
        persist();
    }

    /** Puts the default value back. */
    default void resetToDefault() {
        reset();
        resetDefaults();
    }

    default void loadValue() {
        load();
        loadPreferences();
    }

    default void onAttach() {
        onPause();
        savePreferences();
    }

    // The same jobs as named by Preference_Seekbar and TimeLayout.
    default void load() {
    }

    default void loadPreferences() {
    }

    default void onPause() {
    }

    default void savePreferences() {
    }

    default void reset() {
    }

    default void resetDefaults() {
    }

    default void onDestroy() {
    }

    default void release() {
    }

    default void init() {
    }
}
