// Stand-in for Play Billing's buy-intent request with extra params (short name c.a.a.a.j0).
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/**
 * call ignores every stored argument and returns the client's refusal answer.
 */
public final class j0 implements Callable<Bundle> {
    public final c_2 a;
    public final int b;
    public final SkuDetails c;
    public final String d;
    public final e_2 e;
    public final Bundle f;

    public j0(c_2 client, int apiVersion, SkuDetails details, String skuType, e_2 params, Bundle extras) {
        a = client;
        b = apiVersion;
        c = details;
        d = skuType;
        e = params;
        f = extras;
    }

    @Override
    public Bundle call() {
        return a.buyIntent();
    }
}
