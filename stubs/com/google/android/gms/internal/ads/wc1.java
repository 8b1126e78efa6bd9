// Stand-in for the Mobile Ads SDK's obfuscated com.google.android.gms.internal.ads.wc1, whose m()
// is called before EXIF is read from a stream; it has nothing to prepare here.
package com.google.android.gms.internal.ads;

public final class wc1 {
    public static void m() {
    }
}
