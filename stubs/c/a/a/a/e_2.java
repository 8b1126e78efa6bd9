// Stand-in for Play Billing's BillingFlowParams (short name c.a.a.a.e_2): a extra params given,
// b account id, c old SKU, d old purchase token, e profile id, f proration mode, g the SKU
// details, h VR purchase.
package c.a.a.a;

import java.util.ArrayList;

public final class e_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList g;
    public boolean h;
}
