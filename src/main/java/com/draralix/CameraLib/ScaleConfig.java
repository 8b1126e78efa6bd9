package com.draralix.CameraLib;

import android.widget.ImageView;

/**
 * Immutable holder of a scale factor, x and y offsets and the ImageView scale type, meant to be
 * applied together.
 */
public final class ScaleConfig
{
    public final float scale;
    public final float offsetX;
    public final float offsetY;
    public final ImageView.ScaleType scaleType;

    public ScaleConfig(float scale, float offsetX, float offsetY, ImageView.ScaleType scaleType) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleType = scaleType;
    }
}
