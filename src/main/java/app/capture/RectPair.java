/*
 * Pairs two rectangles with one float each; only the references are final, so the RectF objects
 * can still be changed.
 */
package app.capture;

import android.graphics.RectF;

public final class RectPair {
    public final RectF firstRect;
    public final RectF secondRect;
    public final float firstValue;
    public final float secondValue;

    public RectPair(RectF firstRect, RectF secondRect, float firstValue, float secondValue) {
        this.firstRect = firstRect;
        this.secondRect = secondRect;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
