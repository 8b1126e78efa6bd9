// Stand-in for Play Billing's AcknowledgePurchaseParams.
package playbilling;

public final class AcknowledgeRequest {
    public final int kind;
    public String purchaseToken;

    public AcknowledgeRequest(int kind) {
        this.kind = kind;
    }
}
