// Stand-in for the Mobile Ads SDK's loaded interstitial (short name xj). The stand-in SDK never
// loads one; an xj exists only where a test makes it. Showing it reports the ad shown and then
// dismissed to the content callback set on its service c.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import callbacks.FullScreenCallback;

import interstitial.InterstitialHandle;

import mobileads.InterstitialService;

public class xj extends InterstitialHandle {
    public final InterstitialService c = new InterstitialService();

    @Override
    public void show(Activity activity) {
        FullScreenCallback callback = c.content == null ? null : c.content.callback;
        if (callback != null) {
            callback.onAdShown();
            callback.onAdDismissed();
        }
    }
}
