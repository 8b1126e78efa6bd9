package preferences;

/**
 * Listener slot of PreferenceHelper; nothing in this app sets it.
 */
public interface y_2 {
}
