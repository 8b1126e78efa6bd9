// Stand-in for Play Billing's BillingClient. There is no store behind it: it connects at once,
// answers SKU detail queries for the SKUs asked (no price known here), reports no purchases and
// refuses every purchase flow (unpaid). Only a test's own call (reportPurchase) makes it report a
// purchase; such a purchase can then be acknowledged and consumed. Answers arrive on the main
// looper.
package playbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BillingConnection extends c.a.a.a.c_2 {
    public final Context context;
    public final PurchaseUpdateListener purchasesListener;
    public final boolean pendingPurchasesEnabled;
    public boolean acknowledgeSupported = true;
    public boolean connected = false;
    /** What the user owns: nothing, unless a test reports a purchase. */
    public final ArrayList<Purchase> owned = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public BillingConnection(Context context, PurchaseUpdateListener listener, boolean enablePendingPurchases) {
        super(context, listener, enablePendingPurchases);
        this.context = context;
        this.purchasesListener = listener;
        this.pendingPurchasesEnabled = enablePendingPurchases;
    }

    public void startConnection(final ConnectionListener listener) {
        connected = true;
        handler.post(() -> listener.onBillingSetupFinished(BillingResponses.OK));
    }

    public boolean isReady() {
        return connected;
    }

    public Handler callbackHandler() {
        return handler;
    }

    /** The result of a request that could not be started. */
    public BillingResponse failureResult() {
        return connected ? BillingResponses.ERROR : BillingResponses.NOT_READY;
    }

    /** Runs the task off the main thread; onTimeout runs on the handler when it takes too long. */
    public Future<?> runAsync(Callable<?> task, long timeoutMs, final Runnable onTimeout, Handler callbackHandler) {
        final Future<?> future = executor.submit(task);
        callbackHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    public void querySkuDetails(SkuQueryBuilder query, final SkuDetailsListener listener) {
        if (!connected) {
            handler.post(() -> listener.updateSkuDetails(BillingResponses.NOT_READY, null));
            return;
        }
        final ArrayList<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : query.skus) {
                JSONObject json = new JSONObject()
                        .put("productId", sku)
                        .put("type", query.skuType)
                        .put("title", sku)
                        .put("description", sku)
                        .put("price", "n/a")
                        .put("price_currency_code", "XXX");
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            handler.post(() -> listener.updateSkuDetails(BillingResponses.ERROR, null));
            return;
        }
        handler.post(() -> listener.updateSkuDetails(BillingResponses.OK, details));
    }

    /** The owned purchases of the type ("inapp" or "subs"); the stand-in has no subscriptions. */
    public void queryPurchases(String skuType, final PurchasesListener listener) {
        final ArrayList<Purchase> purchases = new ArrayList<>();
        if (connected && "inapp".equals(skuType)) {
            synchronized (owned) {
                purchases.addAll(owned);
            }
        }
        final BillingResponse result = connected ? BillingResponses.OK : BillingResponses.NOT_READY;
        handler.post(() -> listener.onPurchasesResult(result, purchases));
    }

    /**
     * Refuses: nothing can be bought here (unpaid). Like the store's own error screen, it tells the
     * user; the refusal also goes to the purchases listener.
     */
    public BillingResponse launchBillingFlow(Activity activity, SkuDetails details) {
        final BillingResponse result = connected ? BillingResponses.BILLING_UNAVAILABLE : BillingResponses.NOT_READY;
        Toast.makeText(activity, result.debugMessage, Toast.LENGTH_LONG).show();
        handler.post(() -> purchasesListener.onPurchasesUpdated(result, null));
        return result;
    }

    /** For tests only: the user now owns the purchase, and the purchases listener is told. */
    public void reportPurchase(final Purchase purchase) {
        synchronized (owned) {
            owned.add(purchase);
        }
        ArrayList<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        handler.post(() -> purchasesListener.onPurchasesUpdated(BillingResponses.OK, purchases));
    }

    public BillingResponse consume(String token) {
        synchronized (owned) {
            Purchase purchase = find(token);
            if (purchase == null) {
                return BillingResponses.ITEM_NOT_OWNED;
            }
            owned.remove(purchase);
            return BillingResponses.OK;
        }
    }

    public BillingResponse acknowledge(String token) {
        synchronized (owned) {
            Purchase purchase = find(token);
            if (purchase == null) {
                return BillingResponses.ITEM_NOT_OWNED;
            }
            try {
                purchase.c.put("acknowledged", true);
            } catch (JSONException e) {
                return BillingResponses.ERROR;
            }
            return BillingResponses.OK;
        }
    }

    private Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.a().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
