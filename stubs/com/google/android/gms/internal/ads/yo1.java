// Stand-in for the Mobile Ads SDK's obfuscated com.google.android.gms.internal.ads.yo1: g(stream)
// gives the EXIF data of an image stream.
package com.google.android.gms.internal.ads;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class yo1 {
    public static ExifInterface g(InputStream stream) throws IOException {
        return new ExifInterface(stream);
    }
}
