package com.draralix.CameraLib.EffectModel;

/**
 * A touch mapped onto the preview picture: its position, the picture's extent at the current
 * rotation, and where the gesture went down.
 */
public final class ScreenTouchEvent {
    public float x;
    public float y;
    public float imageWidth;
    public float imageHeight;
    public float downX;
    public float downY;
}
