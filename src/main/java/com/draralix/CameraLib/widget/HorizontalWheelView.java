package com.draralix.CameraLib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel turned by dragging sideways: a drag across the whole view turns it half a round. Its
 * angle, in radians, is reported to the listener on every change.
 */
public class HorizontalWheelView extends View {
    public interface Listener {
        void onRotationChanged(double radians);
    }

    public double angle;
    public boolean onlyPositiveValues;
    public boolean endLock;
    public boolean infinite;
    public int normalColor = Color.WHITE;
    public int activeColor = Color.WHITE;
    public Listener listener;
    private float lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnlyPositiveValues(boolean only) {
        this.onlyPositiveValues = only;
    }

    public void setEndLock(boolean lock) {
        this.endLock = lock;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNormaColor(int color) {
        this.normalColor = color;
        invalidate();
    }

    public void setActiveColor(int color) {
        this.activeColor = color;
        invalidate();
    }

    public double getRadiansAngle() {
        return angle;
    }

    /**
     * A finite wheel stops at one round either way, and at zero when only positive values are
     * allowed.
     */
    public void setRadiansAngle(double radians) {
        if (!infinite) {
            radians = Math.max(onlyPositiveValues ? 0 : -2 * Math.PI, Math.min(2 * Math.PI, radians));
        } else if (onlyPositiveValues && radians < 0) {
            radians = 0;
        }
        this.angle = radians;
        if (listener != null) {
            listener.onRotationChanged(radians);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setRadiansAngle(angle + (event.getX() - lastX) / getWidth() * Math.PI);
            lastX = event.getX();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marks every tenth of a half round, moving with the angle; the middle one is the active
        // colour.
        int w = getWidth();
        int h = getHeight();
        double step = Math.PI / 10;
        double offset = ((angle % step) + step) % step;
        paint.setStrokeWidth(2);
        for (int i = -5; i <= 5; i++) {
            double a = i * step + offset;
            float x = (float) (w / 2.0 + Math.sin(a) * w / 2.0);
            paint.setColor(normalColor);
            canvas.drawLine(x, h / 4f, x, h * 3 / 4f, paint);
        }
        paint.setColor(activeColor);
        paint.setStrokeWidth(4);
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
    }
}
