// Stand-in for the Mobile Ads SDK's InitializationStatus: the status of each mediation adapter,
// none in the stand-in SDK.
package adinit;

import java.util.HashMap;
import java.util.Map;

public final class InitStatus {
    public final Map<String, AdapterState> statuses = new HashMap<>();

    public Map<String, AdapterState> getAdapterStatuses() {
        return statuses;
    }
}
