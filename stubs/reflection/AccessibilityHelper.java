// Stand-in for Gson's reflection accessor: makes a member accessible.
package reflection;

import java.lang.reflect.AccessibleObject;

public final class AccessibilityHelper {
    public static final AccessibilityHelper instance = new AccessibilityHelper();

    public void makeAccessible(AccessibleObject member) {
        member.setAccessible(true);
    }
}
