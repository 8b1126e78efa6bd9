// Stand-in for Play Billing's buy-intent request (short name c.a.a.a.k): asks the client's
// service for a buy intent for the SKU.
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class k implements Callable<Bundle> {
    public final c_2 a;
    public final SkuDetails b;
    public final String c;

    public k(c_2 client, SkuDetails details, String skuType) {
        a = client;
        b = details;
        c = skuType;
    }

    @Override
    public Bundle call() {
        return a.buyIntent();
    }
}
