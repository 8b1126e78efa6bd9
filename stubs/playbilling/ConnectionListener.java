// Stand-in for Play Billing's BillingClientStateListener.
package playbilling;

public interface ConnectionListener {
    void onBillingSetupFinished(BillingResponse result);
}
