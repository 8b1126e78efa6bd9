// Stand-in for Play Billing's ConsumeResponseListener and AcknowledgePurchaseResponseListener.
package playbilling;

public interface PurchaseResultListener {
    void onConsumed(BillingResponse result);

    void onAcknowledged(BillingResponse result);
}
