package androidx.activity;

import com.draralix.CameraLib.store.billing.BillingDataSource;

/**
 * Kind 7: BillingDataSource's connection retry, which starts the billing connection again.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final BillingDataSource source;

    public b_2(int kind, BillingDataSource source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        source.billingClient.startConnection(source);
    }
}
