package billingstate;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.draralix.CameraLib.store.billing.BillingDataSource;

import java.util.List;

import playbilling.BillingResponse;
import playbilling.PurchasesListener;

/**
 * The owned purchases of one type: kind 0 in-app, kind 1 subscriptions. SKUs of that type that
 * are not among them become unpurchased.
 */
public final class PurchaseQueryListener implements PurchasesListener {
    public final BillingDataSource source;
    public final int kind;

    public PurchaseQueryListener(BillingDataSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onPurchasesResult(BillingResponse result, List<Purchase> purchases) {
        if (result.responseCode != 0) {
            Log.e("BillingDataSource", "Problem getting purchases: " + result.debugMessage);
            return;
        }
        source.processPurchases(purchases, kind == 0 ? source.inAppSkus : source.subscriptionSkus);
    }
}
