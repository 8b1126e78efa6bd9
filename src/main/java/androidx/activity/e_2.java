package androidx.activity;

import billingstate.PurchaseStateUpdater;

import playbilling.BillingResponses;

/**
 * Kind 16: an acknowledge request that timed out; its listener gets the timeout result.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final PurchaseStateUpdater listener;

    public e_2(int kind, PurchaseStateUpdater listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledged(BillingResponses.TIMEOUT);
    }
}
