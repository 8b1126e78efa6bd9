package billing;

/**
 * Billing state that PurchaseManager creates when it starts; nothing reads it.
 */
public final class BillingState {
}
