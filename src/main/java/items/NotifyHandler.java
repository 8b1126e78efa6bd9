package items;

import settings.ValueListener;

/**
 * The value listener StampHelper.setupSeekbar hands to a seekbar.
 */
public interface NotifyHandler extends ValueListener {
}
