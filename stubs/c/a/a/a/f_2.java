// Stand-in for Play Billing's BillingResult (short name c.a.a.a.f_2): code a and message b, as
// the playbilling client's BillingResponse.
package c.a.a.a;

import playbilling.BillingResponse;

public class f_2 extends BillingResponse {
    public int a;
    public String b;

    public f_2(int code, String message) {
        super(code, message);
        this.a = code;
        this.b = message;
    }

    public f_2() {
        this(0, "");
    }
}
