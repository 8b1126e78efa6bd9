// Stand-in for the Mobile Ads SDK's flag loader (short name ne): a puts the flag defaults into
// AdsFlags; J8 is the "init on a background thread" flag, off.
package com.google.android.gms.internal.ads;

import android.content.Context;

import mobileads.AdsFlags;

public final class ne {
    public static final String J8 = "gads:init:init_on_bg_thread";

    public static void a(Context context) {
        AdsFlags.instance.store.putIfAbsent(J8, Boolean.FALSE);
    }
}
