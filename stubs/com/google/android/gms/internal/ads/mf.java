// Stand-in for the Mobile Ads SDK's init flags (short name mf): a initializes on a background
// thread, b on the SDK's own executor; both off, so init runs on the calling thread.
package com.google.android.gms.internal.ads;

public final class mf {
    public static final mf a = new mf(false);
    public static final mf b = new mf(false);

    public final Boolean value;

    public mf(boolean value) {
        this.value = value;
    }

    public Object m() {
        return value;
    }
}
