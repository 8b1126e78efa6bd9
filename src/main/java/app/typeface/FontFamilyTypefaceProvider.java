/*
 * Builds Typefaces through the platform FontFamily and Font APIs, from font resource entries, from
 * files opened through a ContentResolver, or from a single resource. Both multi-font paths add
 * each font that loads to one family and skip fonts that fail with IOException. They then set the
 * Typeface's style from the family member nearest the requested style, using styleDistance. Other
 * exceptions make these methods return null. The InputStream and best-info methods always throw.
 */
package app.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.al1;

import common.SharedImpl;

import fontprovider.FontInfo;

import fontresources.FontFamilyEntry;
import fontresources.FontFileEntry;

import java.io.IOException;
import java.io.InputStream;

public final class FontFamilyTypefaceProvider extends SharedImpl {
    public static Font selectBestFont(FontFamily fontFamily, int style) {
        al1.D();
        // Bit 1 of style asks for weight 700 instead of 400, and bit 2 asks for slant 1 instead of
        // 0. Example: style 3 gives weight 700 with slant 1.
        FontStyle targetStyle = al1.n((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
        Font bestFont = al1.j(fontFamily);
        int styleDistance = styleDistance(targetStyle, bestFont.getStyle());
        // Starts at index 1 and compares each later font with the current best. Only a strictly
        // smaller distance replaces it, so ties keep the earlier font.
        for (int index = 1; index < fontFamily.getSize(); index++) {
            Font font = fontFamily.getFont(index);
            int styleDistance2 = styleDistance(targetStyle, font.getStyle());
            if (styleDistance2 < styleDistance) {
                bestFont = font;
                styleDistance = styleDistance2;
            }
        }
        return bestFont;
    }

    public static int styleDistance(FontStyle fontStyle, FontStyle fontStyle2) {
        // Each full 100 units of weight difference costs 1, because integer division drops a
        // 50-unit gap. A slant mismatch costs 2. Example: 700 upright against 400 italic gives 3 +
        // 2 = 5.
        return (Math.abs(fontStyle.getWeight() - fontStyle2.getWeight()) / 100) + (fontStyle.getSlant() == fontStyle2.getSlant() ? 0 : 2);
    }

    @Override
    public final Typeface createFromFamilyEntry(Context context, FontFamilyEntry familyEntry, Resources resources, int style) {
        try {
            FontFileEntry[] entries = familyEntry.entries;
            int length = entries.length;
            FontFamily.Builder builder = null;
            for (int index = 0; index < length; index++) {
                FontFileEntry entry = entries[index];
                try {
                    al1.w();
                    Font font = al1.e(resources, entry.resourceId).setWeight(entry.weight).setSlant(entry.italic ? 1 : 0).setTtcIndex(entry.ttcIndex).setFontVariationSettings(entry.variationSettings).build();
                    // The first font that loads creates the builder, and later fonts are added to
                    // it. If no font loads, the builder stays null and the method returns null.
                    if (builder == null) {
                        al1.z();
                        builder = al1.l(font);
                    } else {
                        al1.s(builder, font);
                    }
                } catch (IOException unused) {
                }
            }
            if (builder == null) {
                return null;
            }
            FontFamily family = builder.build();
            al1.B();
            // The style comes from the best match for the requested style, not from the first font
            // added.
            return al1.d(family).setStyle(selectBestFont(family, style).getStyle()).build();
        } catch (Exception unused2) {
            return null;
        }
    }

    @Override
    public final Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int length = fonts.length;
            FontFamily.Builder builder = null;
            for (int index = 0; index < length; index++) {
                FontInfo info = fonts[index];
                try {
                    // Opens the font read-only; a null descriptor skips that font.
                    ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(info.uri, "r", null);
                    if (openFileDescriptor == null) {
                        continue;
                    } else {
                        try {
                            al1.w();
                            Font font = al1.h(openFileDescriptor).setWeight(info.weight).setSlant(info.italic ? 1 : 0).setTtcIndex(info.ttcIndex).build();
                            if (builder == null) {
                                al1.z();
                                builder = al1.l(font);
                            } else {
                                al1.s(builder, font);
                            }
                            // Closing here and in the catch below releases the descriptor whether
                            // or not the font builds.
                            openFileDescriptor.close();
                        } catch (Throwable th) {
                            try {
                                openFileDescriptor.close();
                            } catch (Throwable th2) {
                                // A failure while closing is attached as suppressed, so the
                                // original throwable is the one rethrown.
                                th.addSuppressed(th2);
                            }
                            // An IOException rethrown here only skips this font in the outer
                            // catch; any other Exception ends the whole call with null.
                            throw th;
                        }
                    }
                } catch (IOException unused) {
                }
            }
            if (builder != null) {
                FontFamily family = builder.build();
                al1.B();
                return al1.d(family).setStyle(selectBestFont(family, style).getStyle()).build();
            }
            return null;
        } catch (Exception unused2) {
            return null;
        }
    }

    @Override
    public final Typeface createFromInputStream(Context context, InputStream inputStream) {
        // Always throws; this provider builds Typefaces only from resources or file descriptors.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromResourceFile(Context context, Resources resources, int resourceId, String path, int style) {
        try {
            al1.w();
            Font font = al1.e(resources, resourceId).build();
            al1.z();
            FontFamily family = al1.l(font).build();
            al1.B();
            // The Typeface takes the font's own style rather than the requested one.
            return al1.d(family).setStyle(font.getStyle()).build();
        } catch (Exception unused) {
            return null;
        }
    }

    public FontFamilyTypefaceProvider() {
        super(5);
    }

    @Override
    public final FontInfo findBestInfo(int style, FontInfo[] fonts) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}
