// Stand-in for the Mobile Ads SDK helper (short name b00) that writes a coordinate in degrees,
// minutes and seconds, for example -33.5 as -33°30'0".
package com.google.android.gms.internal.ads;

public final class b00 {
    public static String b(double coordinate) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        double minutesAll = (value - degrees) * 60.0;
        int minutes = (int) minutesAll;
        int seconds = (int) ((minutesAll - minutes) * 60.0);
        // No minus sign when every printed part is zero.
        String sign = coordinate < 0 && (degrees | minutes | seconds) != 0 ? "-" : "";
        return sign + degrees + "\u00B0" + minutes + "'" + seconds + "\"";
    }
}
