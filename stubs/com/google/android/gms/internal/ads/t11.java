// Stand-in for the Mobile Ads SDK's ad load callback (short name t11): G gets the loaded ad, F the
// load error.
package com.google.android.gms.internal.ads;

import admodel.Logger2;

public abstract class t11 {
    public abstract void G(Object loadedAd);

    public abstract void F(Logger2 error);
}
