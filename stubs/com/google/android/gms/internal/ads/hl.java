// Stand-in for the Mobile Ads SDK's mediation adapter creator (short name hl); the stand-in SDK
// creates no adapters.
package com.google.android.gms.internal.ads;

public final class hl {
}
