/*
 * Draws a blurred, translucent dark circle at the view's centre, sized and softened by three brush
 * settings read from shared preferences when the view is built. Each draw rebuilds the paint from
 * the current field values, so changing the fields and invalidating the view is enough to update
 * the circle.
 */
package com.draralix.CameraLib.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import preferences.PreferenceHelper;

/**
 * 以视图中心为圆心画半透明的圆
 */
public class CircleDrawingView extends View {
    public Paint paint = null;
    public float brushRadius;
    public int opacity;    //用作模糊半径
    public int feather;    //用作颜色的 alpha 值

    public CircleDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadPreferences();
        // A software layer is needed because BlurMaskFilter is not applied under hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public final void loadPreferences() {
        SharedPreferences sharedPref = PreferenceHelper.getDefaultSharedPreferences(getContext());

        // If a read fails, the fields keep their earlier values, which are zero at construction.
        try {
            this.brushRadius = sharedPref.getFloat("pref_brush_radius", 35.0f);
            this.opacity = sharedPref.getInt("pref_brush_opacity", 8);
            this.feather = sharedPref.getInt("pref_def_feather", 200);
        } catch (Exception e) {
        }
    }

    public final void updatePaint() {
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        // The alpha comes from feather as two hex digits, placed before a fixed dark grey; with
        // the default of 200 this gives "#C8111111".
        String colorString = String.format("#%02X%s", this.feather,  "111111");
        this.paint.setColor(Color.parseColor(colorString));
        this.paint.setMaskFilter(new BlurMaskFilter(opacity, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        updatePaint();
        // The radius scales with the view width; the default 35 in a view 520 px wide gives 35 *
        // 520 / 260 = 70 px.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, this.brushRadius * getWidth() / 260f, paint);
    }

    /**
     * Returns the blur value held in opacity.
     */
    public int getBrush_feather() {
        return this.opacity;
    }

    /**
     * Returns the alpha value held in feather.
     */
    public int getBrush_opacity() {
        return this.feather;
    }

    public float getBrush_radius() {
        return this.brushRadius;
    }
}
