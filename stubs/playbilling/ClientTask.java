// Stand-in for Play Billing's request task: kind 2 consumes, kind 3 acknowledges the request's
// purchase token on the client, and the answer goes to the listener on the client's handler.
package playbilling;

import java.util.concurrent.Callable;

public final class ClientTask implements Callable<Void> {
    public final BillingConnection client;
    public final Object request;
    public final PurchaseResultListener listener;
    public final int kind;

    public ClientTask(BillingConnection client, Object request, PurchaseResultListener listener, int kind) {
        this.client = client;
        this.request = request;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Void call() {
        final BillingResponse result;
        if (kind == 2) {
            result = client.consume(((ConsumeRequest) request).purchaseToken);
        } else {
            result = client.acknowledge(((AcknowledgeRequest) request).purchaseToken);
        }
        client.callbackHandler().post(new Runnable() {
            @Override
            public void run() {
                if (kind == 2) {
                    listener.onConsumed(result);
                } else {
                    listener.onAcknowledged(result);
                }
            }
        });
        return null;
    }
}
