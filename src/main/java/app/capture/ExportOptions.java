/*
 * Immutable bundle of image export settings: output width and height, a Bitmap compression format
 * and quality, and the target directory and file name, all set once in the constructor.
 */
package app.capture;

import android.graphics.Bitmap;

public final class ExportOptions {
    public final int width;
    public final int height;
    public final Bitmap.CompressFormat format;
    public final int quality;
    public final String directory;
    public final String fileName;

    public ExportOptions(int width, int height, Bitmap.CompressFormat format, int quality, String directory, String fileName, TripleKey key) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.directory = directory;
        this.fileName = fileName;
    }
}
