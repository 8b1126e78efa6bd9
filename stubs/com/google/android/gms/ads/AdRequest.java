// Stand-in for the Mobile Ads SDK's AdRequest: what a load asks for.
package com.google.android.gms.ads;

public class AdRequest {
}
