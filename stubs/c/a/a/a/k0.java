// Stand-in for Play Billing's buy-intent request replacing an old SKU (short name c.a.a.a.k0).
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class k0 implements Callable<Bundle> {
    public final c_2 a;
    public final e_2 b;
    public final SkuDetails c;

    public k0(c_2 client, e_2 params, SkuDetails details) {
        a = client;
        b = params;
        c = details;
    }

    @Override
    public Bundle call() {
        return a.buyIntent();
    }
}
