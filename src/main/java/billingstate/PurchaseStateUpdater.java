package billingstate;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.store.billing.BillingDataSource;

import playbilling.BillingResponse;
import playbilling.PurchaseResultListener;

/**
 * The answer to a consume or acknowledge request for one purchase: on success its SKUs get their
 * new state (a consumed SKU can be bought again, and the screen that waits for it is told).
 */
public final class PurchaseStateUpdater implements PurchaseResultListener {
    public final BillingDataSource source;
    public final Purchase purchase;

    public PurchaseStateUpdater(BillingDataSource source, Purchase purchase) {
        this.source = source;
        this.purchase = purchase;
    }

    @Override
    public void onConsumed(BillingResponse result) {
        source.purchasesInFlight.remove(purchase);
        if (result.responseCode != 0) {
            Log.e("BillingDataSource", "Error while consuming: " + result.debugMessage);
            return;
        }
        for (String sku : purchase.b()) {
            source.updateSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
        }
        Object listener = AppGlobals.callbacks.purchaseConsumedListener;
        if (listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }

    @Override
    public void onAcknowledged(BillingResponse result) {
        if (result.responseCode != 0) {
            Log.e("BillingDataSource", "Error acknowledging purchase: " + result.debugMessage);
            return;
        }
        for (String sku : purchase.b()) {
            source.updateSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
        }
    }
}
