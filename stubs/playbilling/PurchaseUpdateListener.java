// Stand-in for Play Billing's PurchasesUpdatedListener.
package playbilling;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResponse result, List<Purchase> purchases);
}
