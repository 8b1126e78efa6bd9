package preferences;

import java.io.Serializable;

/**
 * Told the new value of a preference before it is stored.
 */
public interface RawInfoListener {
    void showRawInfoDialog(Serializable newValue);
}
