// Stand-in for the Mobile Ads SDK's RewardedAd (short name dq). The stand-in SDK has no fill: a
// load (a) ends in the callback's failure method with a "no fill" error, on the main looper. A dq
// exists only where a test makes it; showing it (b) reports the ad shown, grants the reward and
// reports it dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import admodel.Logger2;
import admodel.RewardListener;

import callbacks.FullScreenCallback;

import com.google.android.gms.ads.AdRequest;

public class dq {
    /** Holds the full-screen callback (a) of the shown ad. */
    public static final class Content {
        public FullScreenCallback a;
    }

    public final Content c = new Content();

    public static void a(Context context, String adUnitId, AdRequest request, final t11 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.F(Logger2.noFill());
            }
        });
    }

    public void b(Activity activity, RewardListener listener) {
        if (c.a != null) {
            c.a.onAdShown();
        }
        listener.onUserEarnedReward();
        if (c.a != null) {
            c.a.onAdDismissed();
        }
    }
}
