// Stand-in for Play Billing's fixed results, with the library's response codes.
package playbilling;

public final class BillingResponses {
    public static final BillingResponse OK = new BillingResponse(0, "");
    public static final BillingResponse NOT_READY = new BillingResponse(-1, "Service disconnected.");
    public static final BillingResponse NOT_SUPPORTED = new BillingResponse(-2, "Client does not support the feature.");
    public static final BillingResponse TIMEOUT = new BillingResponse(-3, "Timeout communicating with service.");
    public static final BillingResponse BILLING_UNAVAILABLE =
            new BillingResponse(3, "Stand-in billing: purchases are not available here (unpaid).");
    /**
     * Code 5 is DEVELOPER_ERROR in Play Billing, which covers more than invalid tokens.
     */
    public static final BillingResponse INVALID_TOKEN = new BillingResponse(5, "Invalid purchase token.");
    public static final BillingResponse ERROR = new BillingResponse(6, "An internal error occurred.");
    public static final BillingResponse ITEM_NOT_OWNED = new BillingResponse(8, "Item is not owned by the user.");
}
