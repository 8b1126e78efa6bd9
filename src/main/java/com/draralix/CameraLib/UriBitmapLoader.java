/*
 * Decodes a content Uri into a Bitmap with its orientation applied through matrix. decodeBitmap
 * first tries queryMediaStore for a file path and stored rotation, then readExifOrientation for
 * the EXIF orientation tag, and either one fills matrix. It then reads the image bounds and picks
 * a power-of-two sample size so that the oriented image fits within 4096 pixels per side. Next it
 * decodes, retrying on OutOfMemoryError, trims the dimensions to multiples of 4 and applies the
 * matrix. rotation, filePath, width and height are left set on the object afterwards.
 */
package com.draralix.CameraLib;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import logging.AppLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;

public final class UriBitmapLoader
{
    public final ContentResolver contentResolver;
    public final Uri uri;
    /**
     * Holds the orientation transform; it starts as identity and is only changed by the two
     * orientation readers.
     */
    public final Matrix matrix;
    public int rotation;
    public String filePath;
    public int height;
    public int width;

    // media store orientation
    public boolean queryMediaStore() {
        String[] projection = new String[]{"_data", "orientation"};
        Cursor cursor = this.contentResolver.query(this.uri, projection, (String)null, (String[])null, (String)null);
        if (cursor == null) {
            return false;
        }
        try {
            // Only the first row is read; an empty cursor makes getString throw, which the catch
            // turns into false.
            cursor.moveToFirst();
            this.filePath = cursor.getString(cursor.getColumnIndex("_data"));
            if (this.filePath == null) {
                return false;
            }

            int columnIndex = cursor.getColumnIndex("orientation");
            // A missing orientation column leaves rotation and matrix unchanged but still counts
            // as found.
            if (columnIndex != -1) {
                this.rotation = cursor.getInt(columnIndex);
                this.matrix.setRotate((float)this.rotation);
            }

            cursor.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }
    }

    // read exif orientation
    public boolean readExifOrientation() throws IOException {
        this.rotation = 0;
        Uri uri = this.uri;
        // From API 24 on, the path is only a non-null check and EXIF is read from the resolver
        // stream; below that, the path is opened as a file.
        this.filePath = uri.getPath();
        if (this.filePath == null) {
            return false;
        }
        ExifInterface exif;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try (InputStream stream = this.contentResolver.openInputStream(uri)) {
                exif = new ExifInterface(stream);
            }
        } else {
            try {
                exif = new ExifInterface(this.filePath);
            } catch (IOException e) {
                return true;
            }
        }

        // A missing tag reads as 1, the normal orientation, which leaves the matrix unchanged.
        int orientation = exif.getAttributeInt("Orientation", 1);
        Matrix matrix = this.matrix;
        switch(orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                this.rotation = 180;
                break;
            case 4:
                matrix.setScale(1.0F, -1.0F);
                break;
            case 5:
                this.rotation = 90;
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                this.rotation = 90;
                break;
            case 7:
                this.rotation = -90;
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                this.rotation = -90;
                break;
            default:
                break;
        }

        // The rotation goes before any flip set above, so a mirrored orientation keeps its flip.
        matrix.preRotate((float)this.rotation);
        return true;
    }

    public Bitmap decodeBitmap() throws IOException {
        boolean found = false;
        try {
            found = this.queryMediaStore();
        } catch (Exception e) {
            AppLog.logException(e);
        }

        if (!found) {
            try {
                found = this.readExifOrientation();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        if (!found) {
            throw new FileNotFoundException();
        }

        ContentResolver resolver = this.contentResolver;
        InputStream stream = resolver.openInputStream(this.uri);
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; the stream is
        // closed and reopened for the real decode.
        BitmapFactory.decodeStream(stream, null, boundsOptions);
        stream.close();
        boolean hasSize = false;
        int outHeight = boundsOptions.outHeight;
        if (outHeight > 0) {
            int outWidth = boundsOptions.outWidth;
            if (outWidth > 0) {
                this.height = outHeight;
                this.width = outWidth;
                hasSize = true;
            }
        }

        // Non-positive bounds mean the data could not be read as an image.
        if (!hasSize) {
            throw new InvalidObjectException((String)null);
        }

        RectF bounds = new RectF(0.0F, 0.0F, (float)this.width, (float)this.height);
        // Mapping the rectangle through matrix swaps width and height for 90-degree rotations, so
        // the size limit applies to the oriented image.
        this.matrix.mapRect(bounds);
        int targetWidth = (int)bounds.width();
        int targetHeight = (int)bounds.height();
        PaletteStore paletteStore = AppGlobals.paletteStore;
        int sampleSize = 1;
        // Example: a 9000x3000 image halves to 4500x1500, then to 2250x750, giving a sample size
        // of 4.
        while (targetWidth > 4096 || targetHeight > 4096) {
            targetWidth /= 2;
            targetHeight /= 2;
            sampleSize *= 2;
        }

        if (targetWidth == 0 || targetHeight == 0) {
            throw new InvalidObjectException((String)null);
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        decodeOptions.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        boolean decoding = true;
        // Each OutOfMemoryError doubles inSampleSize and retries with a fresh stream. Only a
        // successful decode ends the loop, and other exceptions propagate.
        while (decoding) {
            try {
                try (InputStream input = resolver.openInputStream(this.uri)) {
                    bitmap = BitmapFactory.decodeStream(input, null, decodeOptions);
                }
                // dimensions rounded down to multiples of 4
                int roundedWidth = bitmap.getWidth() / 4 * 4;
                int roundedHeight = bitmap.getHeight() / 4 * 4;
                // Example: 1001x750 becomes 1000x748 through an unfiltered rescale.
                if (bitmap.getWidth() != roundedWidth || bitmap.getHeight() != roundedHeight) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, roundedWidth, roundedHeight, false);
                }
                decoding = false;
            } catch (OutOfMemoryError e) {
                decodeOptions.inSampleSize *= 2;
                AppLog.logException(new Exception("My OutOfMemoryError " + decodeOptions.inSampleSize));
            }
        }

        if (!this.matrix.isIdentity()) {
            // outWidth and outHeight hold the sampled size from the last decode, rounded the same
            // way, so the region stays within the bitmap.
            decodeOptions.outWidth = decodeOptions.outWidth / 4 * 4;
            decodeOptions.outHeight = decodeOptions.outHeight / 4 * 4;
            return Bitmap.createBitmap(bitmap, 0, 0, decodeOptions.outWidth, decodeOptions.outHeight, this.matrix, false);
        }
        // An identity matrix skips the extra copy.
        return bitmap;
    }

    public UriBitmapLoader(Uri uri, ContentResolver contentResolver) {
        this.matrix = new Matrix();
        this.uri = uri;
        this.contentResolver = contentResolver;
    }
}
