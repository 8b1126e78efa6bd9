// Stand-in for the Mobile Ads SDK's flag store.
package mobileads;

import java.util.HashMap;
import java.util.Map;

public final class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    public final Map<String, Object> store = new HashMap<>();
}
