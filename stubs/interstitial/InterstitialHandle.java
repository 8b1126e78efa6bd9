// Stand-in for the Mobile Ads SDK's InterstitialAd. The stand-in SDK has no fill: every load ends
// in the callback's failure method (F) with a "no fill" error, on the main looper.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import admodel.Logger2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.t11;

public abstract class InterstitialHandle {
    public static void load(Context context, String adUnitId, AdRequest request, final t11 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.F(Logger2.noFill());
            }
        });
    }

    public abstract void show(Activity activity);
}
