// Stand-in for the androidx helper (short name n1_2) that adjusts a bar's duration to the user's
// accessibility timeout, for a bar with text and no icons or controls.
package androidx.appcompat.widget;

import android.view.accessibility.AccessibilityManager;

public final class n1_2 {
    public static int b(AccessibilityManager manager, int duration) {
        return manager.getRecommendedTimeoutMillis(duration, AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
