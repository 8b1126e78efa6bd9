// Stand-in for the Mobile Ads SDK's obfuscated holder com.google.android.gms.internal.ads.o2
// (written o2_2): it carries the host object f that a permission request goes to.
package com.google.android.gms.internal.ads;

public final class o2_2 {
    public final Object f;

    public o2_2(Object f) {
        this.f = f;
    }
}
