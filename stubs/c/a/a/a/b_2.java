// Stand-in for Play Billing's BillingClient (short name c.a.a.a.b_2): the client type; the one
// client is playbilling.BillingConnection, through c_2.
package c.a.a.a;

public abstract class b_2 {
}
