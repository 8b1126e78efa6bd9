// Stand-in for Play Billing's ConsumeParams.
package playbilling;

public final class ConsumeRequest {
    public final int kind;
    public String purchaseToken;

    public ConsumeRequest(int kind) {
        this.kind = kind;
    }
}
