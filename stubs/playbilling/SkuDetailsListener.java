// Stand-in for Play Billing's SkuDetailsResponseListener.
package playbilling;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public interface SkuDetailsListener {
    /**
     * Play Billing names this callback onSkuDetailsResponse and passes a List, not an ArrayList.
     */
    void updateSkuDetails(BillingResponse result, ArrayList<SkuDetails> details);
}
