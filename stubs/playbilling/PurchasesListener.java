// Stand-in for Play Billing's PurchasesResponseListener (queryPurchasesAsync).
package playbilling;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResult(BillingResponse result, List<Purchase> purchases);
}
