package androidx.appcompat.widget;

import billingstate.PurchaseStateUpdater;

import playbilling.BillingResponses;
import playbilling.ConsumeRequest;

/**
 * Kind 13: a consume request that timed out; its listener gets the timeout result.
 */
public final class j_2 implements Runnable {
    public final PurchaseStateUpdater listener;
    public final ConsumeRequest request;
    public final int kind;

    public j_2(PurchaseStateUpdater listener, ConsumeRequest request, int kind) {
        this.listener = listener;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onConsumed(BillingResponses.TIMEOUT);
    }
}
