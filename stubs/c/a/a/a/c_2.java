// Stand-in for Play Billing's BillingClientImpl (short name c.a.a.a.c_2), the part that a screen
// launching a purchase flow reads: the purchases listener (d.b.a), the context (e), the library
// version (b) and what the service supports (h to q: nothing beyond a plain purchase). The client
// itself is playbilling.BillingConnection, which extends this. Its service refuses every purchase
// flow (unpaid).
package c.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import playbilling.BillingResponse;
import playbilling.BillingResponses;
import playbilling.PurchaseUpdateListener;

public abstract class c_2 extends b_2 {
    public final String b = "4.0.0";
    public final Broadcasts d;
    public final Context e;
    /** Subscriptions, subscription updates, extra buy-intent params, offer tokens, API 15, multi-item
     * and pending purchases (q): the stand-in service supports none. l: pending purchases enabled. */
    public boolean h, i, k, l, n, o, p, q;

    /** Where purchase results go. */
    public static final class Broadcasts {
        public final Receiver b;

        Broadcasts(Object listener) {
            b = new Receiver(listener);
        }
    }

    public static final class Receiver {
        public final Object a;

        Receiver(Object listener) {
            a = listener;
        }
    }

    protected c_2(Context context, Object purchasesListener, boolean enablePendingPurchases) {
        this.e = context;
        this.d = new Broadcasts(purchasesListener);
        this.l = enablePendingPurchases;
    }

    public abstract boolean isReady();

    public abstract Handler callbackHandler();

    public abstract Future<?> runAsync(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler callbackHandler);

    /** isReady */
    public boolean d() {
        return isReady();
    }

    /** Reports a purchase-flow result to the purchases listener, on the callback handler. */
    public void g(f_2 result) {
        final BillingResponse response = new BillingResponse(result.a, result.b);
        callbackHandler().post(new Runnable() {
            @Override
            public void run() {
                ((PurchaseUpdateListener) d.b.a).onPurchasesUpdated(response, null);
            }
        });
    }

    /** Runs a service request off the main thread. */
    public Future<?> h(Callable<?> task, long timeoutMs, Runnable onTimeout) {
        return runAsync(task, timeoutMs, onTimeout != null ? onTimeout : new Runnable() {
            @Override
            public void run() {
            }
        }, callbackHandler());
    }

    /** The service's answer to a buy-intent request: refused, nothing is sold here (unpaid). */
    public Bundle buyIntent() {
        BillingResponse refusal = isReady() ? BillingResponses.BILLING_UNAVAILABLE : BillingResponses.NOT_READY;
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", refusal.responseCode);
        answer.putString("DEBUG_MESSAGE", refusal.debugMessage);
        return answer;
    }
}
