// Stand-in for Play Billing's fixed purchase-flow results (short name c.a.a.a.s).
package c.a.a.a;

import playbilling.BillingResponses;

/**
 * OK, not-ready and timeout copy playbilling's BillingResponses; the five unsupported-feature
 * results share code -2.
 */
public final class s {
    public static final f_2 k = new f_2(BillingResponses.OK.responseCode, BillingResponses.OK.debugMessage);
    public static final f_2 l = new f_2(BillingResponses.NOT_READY.responseCode, BillingResponses.NOT_READY.debugMessage);
    public static final f_2 m = new f_2(BillingResponses.TIMEOUT.responseCode, BillingResponses.TIMEOUT.debugMessage);
    public static final f_2 n = new f_2(-2, "Client does not support subscriptions.");
    public static final f_2 o = new f_2(-2, "Client does not support subscriptions update.");
    public static final f_2 g = new f_2(-2, "Client does not support extra params.");
    public static final f_2 p = new f_2(-2, "Client does not support multi-item purchases.");
    public static final f_2 h = new f_2(-2, "Client does not support offer id token.");
}
