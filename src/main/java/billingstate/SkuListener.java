package billingstate;

import androidx.lifecycle.y_2;

import com.draralix.CameraLib.store.billing.BillingDataSource;

/**
 * The live SKU details of one SKU of a BillingDataSource.
 */
public final class SkuListener extends y_2 {
    public final BillingDataSource source;

    public SkuListener(BillingDataSource source) {
        this.source = source;
    }
}
