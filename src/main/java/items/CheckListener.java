package items;

/**
 * Told the state a CheckBoxPreference holds after it is read back or clicked.
 */
public interface CheckListener {
    void onCheckChanged(boolean checked);
}
