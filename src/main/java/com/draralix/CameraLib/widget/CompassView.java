/*
 * Draws a compass dial bitmap, scaled to fill the view and turned opposite to the current bearing,
 * so the dial counter-rotates as the heading changes. onMeasure records the view size and rescales
 * the bitmap, onDraw builds a rotation-then-translation matrix from that size, and setBearing
 * stores a new heading and requests a redraw.
 */
package com.draralix.CameraLib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.draralix.android.ThermalScanner.R;

public class CompassView extends View {

    /**
     * One static paint is shared by every instance.
     */
    public static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int viewWidth = 0;
    public int viewHeight = 0;
    public Matrix matrix = new Matrix();
    /**
     * The unscaled resource is drawn if drawing happens before a measure with a non-zero size.
     */
    public Bitmap compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass);
    public double bearing;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int rotation;
        int w = compassBitmap.getWidth() / 2;
        int h = compassBitmap.getHeight() / 2;
        int cx = viewWidth / 2;
        int cy = viewHeight / 2;

        // The dial turns the opposite way to the heading, and the cast drops the fraction: a
        // bearing of 45.7 gives 314.3, which becomes 314.
        rotation = (int) (360.0 - bearing);

        matrix.reset();
        // The bitmap is rotated about its own centre, then shifted so that centre sits on the
        // view's centre.
        matrix.setRotate(rotation, w, h);
        matrix.postTranslate(cx - w, cy - h);

        canvas.drawBitmap(compassBitmap, matrix, bitmapPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The view takes the full spec sizes whatever the measure mode.
        setMeasuredDimension(viewWidth, viewHeight);
        // The bitmap is stretched from the resource to the measured size, so onDraw uses the scaled
        // dimensions. A zero size keeps the last bitmap.
        if (viewWidth > 0 && viewHeight > 0) {
            compassBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.compass), viewWidth, viewHeight, true);
        }
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
        this.invalidate();
    }
}
