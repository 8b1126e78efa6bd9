package billingstate;

import androidx.lifecycle.y_2;

/**
 * A live value of BillingDataSource for one kind of SKU (in-app or subscription).
 */
public final class SkuLiveData extends y_2 {
}
