package settings;

/**
 * Told the value a Preference_Seekbar shows (its progress plus offset, times its multiplier) each
 * time it is set.
 */
public interface ValueListener {
    void onValueChanged(float value);
}
