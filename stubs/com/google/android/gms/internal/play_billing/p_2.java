// Stand-in for Play Billing's internal log helper (short name play_billing.p_2).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class p_2 {
    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
