/*
 * Draws a camera-preview heads-up display and fills the info text view with a line per reading:
 * pitch, roll angle, compass direction, zoom and free memory. drawHud reads the display
 * preferences on each call and recomputes the canvas geometry into the public fields. It then
 * rotates the canvas to match the device and draws a pitch ladder, a roll crosshair and either a
 * compass tape or the CompassView. drawTickMark and drawBar draw every stroke, and they share the
 * single paint and rect, so calls must not overlap. Text lines are appended to infoText in a fixed
 * order, and the view is shown only if at least one line was produced.
 */
package app.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.CameraLib.widget.CompassView;
import com.draralix.android.ThermalScanner.R;

import preferences.PreferenceHelper;

import java.text.DecimalFormat;

import s8.CameraView;
import s8.OverlayRenderer;
import s8.PermissionHost;
import w8.BaseOverlay;

public final class HudOverlay extends BaseOverlay {
    // ── Dependencies ──────────────────────────────────────────────────────────
    public final OverlayRenderer renderer;
    /**
     * Formats zoom factors with at most one decimal and no trailing zero, so 2.0 shows as "2" and
     * 1.5 as "1.5".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    // ── Reusable draw helper objects (allocated once) ─────────────────────────
    public final Paint paint = new Paint();
    public final RectF rect = new RectF();

    // ── Canvas geometry (updated per frame in drawHud) ────────────────────────
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * The canvas centre, which is also the pivot for the device rotation and the origin of the
     * roll crosshair and the zero-pitch rung.
     */
    public int centerX, centerY;
    public float density;
    /**
     * Distance in pixels used to turn angle tangents into screen offsets; the camera focal length
     * scaled by the current zoom.
     */
    public float pitchRadius;
    /**
     * Negative tangent of one degree (about -0.01746), so each rung step moves upward on screen.
     */
    public float pitchStep;
    public int tickSize, lineLength;
    /**
     * Vertical band for the pitch ladder; the compass tape is drawn along topLimit.
     */
    public int topLimit, bottomLimit;
    /** Focal length in pixels from field-of-view. */
    public float focalX, focalY;

    public HudOverlay(PermissionHost host, OverlayRenderer renderer) {
        super(host, renderer);
        // The host must be a CameraActivity2; any other PermissionHost makes this cast throw.
        this.activity = (CameraActivity2) host;
        this.renderer = renderer;
    }


    public final CameraActivity2 activity;

    /**
     * Called once per frame; every geometry field is overwritten before use, so no values carry
     * over between frames.
     */
    public final void drawHud(Canvas canvas) {
        if (AppGlobals.hideOverlay) {
            activity.findViewById(R.id.info_Text).setVisibility(View.GONE);
            return;
        }

        infoText = "";
        final CameraController controller = activity.cameraController;
        // With no camera, or while the camera is in state 3, nothing is drawn and the info text is
        // hidden.
        if (controller.camera == null || controller.cameraState == 3) {
            activity.findViewById(R.id.info_Text).setVisibility(View.GONE);
            return;
        }

        final SharedPreferences sharedPreferences =
                activity.getSharedPreferences(
                        PreferenceHelper.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE);

        // Each overlay needs its preference, which defaults to on, and camera mode 1; the roll
        // line also needs a level angle from the controller.
        final boolean showRollLine = sharedPreferences.getBoolean("preference_show_angle_line", true)
                && controller.hasLevelAngle()
                && activity.cameraMode == 1;

        final boolean showPitchLines = sharedPreferences.getBoolean("preference_show_pitch_lines", true)
                && activity.cameraMode == 1;

        final boolean showGeoLines = sharedPreferences.getBoolean("preference_show_geo_direction_lines", true)
                && activity.cameraMode == 1;

        if (!showGeoLines) {
            activity.findViewById(R.id.CompassView).setVisibility(View.GONE);
        }

        if (showRollLine || showPitchLines || showGeoLines) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
            density = activity.getResources().getDisplayMetrics().density;

            // The top margin is the ad view height plus 30 dp, but at least a quarter of the
            // height, so on a 2000 px canvas the ladder stays within 500..1500.
            topLimit = activity.findViewById(R.id.cameraAdView).getHeight() + (int) (30 * density);
            topLimit = Math.max(topLimit, viewHeight / 4);
            bottomLimit = viewHeight - topLimit;
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;

            // Pinhole focal length from the field of view, so a 1080 px width with a 60° view
            // angle gives 1080 / (2·tan 30°) ≈ 935 px.
            focalX = (float) (viewWidth / (2 * Math.tan(Math.toRadians(controller.viewAngleX / 2.0))));
            focalY = (float) (viewHeight / (2 * Math.tan(Math.toRadians(controller.viewAngleY / 2.0))));
            tickSize = (int) (20 * density + 0.5f);
            lineLength = viewWidth * 2 / 3;
            pitchStep = (float) (Math.tan(Math.toRadians(0.0)) - Math.tan(Math.toRadians(1.0)));
            tickSize = (int) (20 * density + 0.5f);

            final double rollDegree = controller.levelAngle;
            final boolean orientationAvailable = controller.hasPitchAngle;
            final double pitchDegree = controller.pitchAngle;
            // The overlay counter-rotates by the controller's rotation angle, with an extra 90° in
            // landscape, so the HUD stays aligned with the horizon.
            double rotation = -controller.rotationAngle;
            final int orientation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                rotation -= 90;    // Adjust by 90° for landscape
            }
            final boolean levelPhone = Math.abs(rollDegree) <= 1.0;

            // Everything up to the matching restore is drawn in the rotated frame; the restore
            // must follow even when no overlay was drawn.
            canvas.save();
            canvas.rotate((float) rotation, centerX, centerY);

            final float lineWidth = 0.5f * density + 0.5f;
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(14.0f * density + 0.5f);
            if (orientationAvailable && showPitchLines) {
                paint.setColor(Color.WHITE);
                if (!infoText.isEmpty()) infoText += "\n";
                infoText += activity.getResources().getString(R.string.pitch_direction) +
                        ": " + numberFormat.format(pitchDegree) + "°";

                pitchRadius = (float) Math.sqrt(focalX * focalX + focalY * focalY);
                // Zoom ratios are percentages, so a ratio of 200 combined with a digital zoom of 1
                // doubles the radius and widens the rung spacing.
                pitchRadius *= (controller.zoomRatios == null) ?
                        1.0f :
                        ((CameraView) controller.cameraView).owner.zoomState.digitalZoom
                                * controller.zoomRatios.get(controller.camera.getZoom()) / 100.0f;

                // The ladder is centred on the nearest whole degree, and delta shifts it by the
                // fractional remainder. At 12.3° pitch and a radius of 1000 px, the 12° rung sits
                // about 5 px below centre and the rungs are about 17.5 px apart.
                final int centerPitch = (int) Math.round(pitchDegree);
                final float delta = (float) (Math.tan(Math.toRadians(0.0)) -
                        Math.tan(Math.toRadians(pitchDegree - centerPitch)));
                final float pitchPixelOffset = pitchRadius * delta;
                final float pitchLineStep = pitchRadius * pitchStep;
                // One step before the first rung, as the loop advances Y before each rung.
                float pitchLineY = centerY - 11 * pitchLineStep - pitchPixelOffset;

                // Draws 21 rungs, from ten degrees below to ten above the nearest whole degree;
                // because the step is negative, lower angles appear lower on screen.
                for (int angle = centerPitch - 10; angle <= centerPitch + 10; angle++) {
                    pitchLineY += pitchLineStep;

                    // Skip lines outside the HUD boundaries
                    if (pitchLineY < topLimit || pitchLineY > bottomLimit) continue;

                    // Multiples of 10 get a full-length shadowed tick and a label; multiples of 5
                    // get a 70% tick; all others get a 30% tick.
                    if (angle % 10 == 0) {
                        renderer.drawText(canvas, paint, angle + "°", paint.getColor(),
                                (int) (lineLength + tickSize), (int) (pitchLineY - (2 * lineWidth)), 2);
                        drawTickMark(lineLength, pitchLineY, tickSize, lineWidth, canvas, true);
                    } else {
                        final boolean isFive = (angle % 5 == 0);
                        drawTickMark(lineLength, pitchLineY,
                                isFive ? 0.7f * tickSize : 0.3f * tickSize,
                                lineWidth, canvas, false);
                    }
                }
            }

            if (showRollLine) {
                int rollLength = (int) (canvas.getWidth() / 15.0f);
                // A phone within one degree of level gets a marker 20% longer. Because of int
                // truncation, a 1080 px width gives 72 px, or 86 px when level.
                if (levelPhone) {
                    rollLength *= 1.2;
                }

                // The two horizontal ticks and two vertical bars form a cross with a gap in the
                // middle. With rollLength 86 and side 111, the ticks end and start 35 px either
                // side of centre, and the bars cover 25 to 111 px above and below it.
                final int side = (int) (rollLength * 1.3);

                drawTickMark(centerX - side * 1.4f, centerY, rollLength * 1.4f, lineWidth, canvas, true);
                drawTickMark((side - rollLength) * 1.4f + centerX, centerY, rollLength * 1.4f, lineWidth, canvas, true);
                drawBar(centerX, centerY + side - rollLength, rollLength, lineWidth, canvas);
                drawBar(centerX, centerY - side, rollLength, lineWidth, canvas);

                // Drops the minus sign when the rounded value is zero, so a small negative roll
                // shows "0" instead of "-0".
                String angleRounded = numberFormat.format(rollDegree).replaceAll("^-(?=0(.0*)?$)", "");
                if (!infoText.isEmpty()) infoText += "\n";
                infoText += activity.getResources().getString(R.string.angle) +
                        ": " + angleRounded + "°";
            }

            if (controller.hasGeoDirection && orientationAvailable && showGeoLines) {
                final double geoDirection = controller.geoDirection[0];
                final CompassView compassView = activity.findViewById(R.id.CompassView);
                // The geo direction is in radians; it is converted to degrees and mapped into
                // 0..360 for the text and the tape label.
                double yawAngle = Math.toDegrees(geoDirection);
                if (yawAngle < 0.0) {
                    yawAngle += 360.0;
                }
                final boolean holdingPhoneUp = controller.hasLevelAngle() && activity.cameraMode == 1;

                // When the roll line cannot be shown, the CompassView shows the controller's
                // compass bearing; otherwise a compass tape is drawn along topLimit and the view
                // is hidden.
                if (!holdingPhoneUp) {
                    float geoAngle = controller.compassBearing;
                    compassView.setVisibility(View.VISIBLE);
                    compassView.setBearing(geoAngle);
                    if (!infoText.isEmpty()) infoText += "\n";
                    infoText += activity.getResources().getString(R.string.direction) +
                            ": " + Math.round(yawAngle) + "°";
                } else {
                    compassView.setVisibility(View.GONE);
                    double currentAngle = 0.0;
                    final int dynamic_length = (int) (density * 15.0f + 0.5f);

                    // Walks 36 marks at 10° intervals. Each mark's offset from the heading is
                    // wrapped into -π..π, and only marks within 90° either side are drawn.
                    for (int degree = 0; degree < 360; degree += 10) {
                        double angle = currentAngle - geoDirection;

                        while (angle >= Math.PI * 2) angle -= Math.PI * 2;
                        while (angle < -Math.PI * 2) angle += Math.PI * 2;

                        if (angle > Math.PI) angle -= Math.PI * 2;

                        if (Math.abs(angle) < Math.PI / 2) {
                            // Offsets follow a sine, so the visible arc spans width/8 on each
                            // side; with a 1080 px width, a mark 30° right of the heading lands
                            // 67.5 px right of centre.
                            float x = (float) (canvas.getWidth() / 8) * (float) Math.sin(angle);
                            paint.setColor(Color.WHITE);
                            paint.setAlpha(200);
                            int markLength;
                            // Every 30° mark is full length, and the cardinal ones also get N, E,
                            // S or W; the other marks are two thirds as long.
                            if (degree % 30 == 0) {
                                String text = "";
                                if (degree == 0) text = "N";
                                else if (degree == 90) text = "E";
                                else if (degree == 180) text = "S";
                                else if (degree == 270) text = "W";
                                if (!text.isEmpty())
                                    renderer.drawText(canvas, paint, text, paint.getColor(), (int) (centerX + x), topLimit + dynamic_length, 1);
                                markLength = dynamic_length;
                            } else {
                                markLength = dynamic_length * 2 / 3;
                            }
                            drawBar(x + centerX, topLimit, markLength, lineWidth, canvas);
                        }

                        // 10 degrees in radians
                        currentAngle += 0.17453292519943295;
                    }

                    // The current heading in whole degrees goes above the tape, and a yellow
                    // marker at the centre shows where the heading reads.
                    renderer.drawText(canvas, paint, (int) yawAngle + "°",
                            paint.getColor(), centerX, (int) (topLimit - 4 * lineWidth), 3);

                    paint.setAlpha(200);
                    paint.setColor(Color.YELLOW);
                    rect.set(centerX - lineWidth, topLimit - 4,
                            centerX + lineWidth, topLimit + dynamic_length);
                    canvas.drawRoundRect(rect, lineWidth, lineWidth, paint);
                }
            }

            // Resets the alpha that the tick helpers leave at 200 before the canvas rotation is
            // undone.
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            canvas.restore();
        }

        if (showZoom) {
            if (controller.supportsZoom) {
                float zoomFactor = controller.zoomRatios == null
                        ? 1.0f
                        : (controller.zoomRatios.get(controller.camera.getZoom()) / 100.0f);
                // The small tolerance keeps a 1.0 ratio with float noise from adding a zoom line.
                if (zoomFactor > 1.00001f) {
                    if (!infoText.isEmpty()) infoText += "\n";
                    infoText += activity.getResources().getString(R.string.zoom) + ": " +
                            decimalFormat.format(zoomFactor);
                }
            }
            float digitalCropRatio = ((CameraView) this.renderer).owner.zoomState.digitalZoom;
            if (digitalCropRatio > 1.00001f) {
                if (!infoText.isEmpty()) infoText += "\n";
                infoText += activity.getResources().getString(R.string.digital_zoom) + ": " +
                        decimalFormat.format(digitalCropRatio);
            }
        }

        if (sharedPreferences.getBoolean("preference_free_memory", true)) {
            long now = System.currentTimeMillis();
            // Free memory is sampled on the first frame and then at most once every 30 seconds. A
            // negative reading keeps the last value, and it is divided by 1024 for the GB label.
            if (freeMemoryTime == 0 || now > freeMemoryTime + 30_000L) {
                long free = activity.getFreeMemory();
                if (free >= 0) freeMemoryGb = free / 1024.0f;
                freeMemoryTime = now;
            }
            if (freeMemoryGb >= 0.0f) {
                if (!infoText.isEmpty()) infoText += "\n";
                infoText += activity.getResources().getString(R.string.free_memory) +
                        ": " + numberFormat.format(freeMemoryGb) +
                        activity.getResources().getString(R.string.gb_abbreviation);
            }
        }
        // The hide flag is checked again, and an empty text hides the view, so the view is shown
        // only with content.
        if (!infoText.isEmpty() && !AppGlobals.hideOverlay) {
            TextView info = activity.findViewById(R.id.info_Text);
            info.setVisibility(View.VISIBLE);
            info.setText(infoText);
        } else {
            activity.findViewById(R.id.info_Text).setVisibility(View.GONE);
        }
        activity.overlayHelper.update();
    }

    /**
     * Draws a horizontal stroke from x to x + length that is 2·thickness tall. The optional shadow
     * is thickness wider at each end and twice as tall, and it is drawn first so it sits behind
     * the white stroke.
     */
    public final void drawTickMark(float x, float y, float length, float thickness,
                                   Canvas canvas, boolean shadow) {
        if (shadow) {
            paint.setColor(Color.BLACK);
            paint.setAlpha(150);
            rect.set(x - thickness, y - thickness * 2.0f,
                    x + length + thickness, y + thickness * 2.0f);
            canvas.drawRoundRect(rect, thickness * 2.0f, thickness * 2.0f, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        rect.set(x, y - thickness, length + x, y + thickness);
        canvas.drawRoundRect(rect, thickness * 2.0f, thickness * 2.0f, paint);
    }

    /**
     * Draws a vertical stroke downward from y, using the same shadow-then-white layering as
     * drawTickMark, but the shadow is always drawn.
     */
    public final void drawBar(float x, float y, float length, float thickness, Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setAlpha(150);
        rect.set(x - thickness * 2.0f, y - thickness,
                x + thickness * 2.0f, y + length + thickness);
        canvas.drawRoundRect(rect, thickness * 2.0f, thickness * 2.0f, paint);

        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        rect.set(x - thickness, y, x + thickness, y + length);
        canvas.drawRoundRect(rect, thickness * 2.0f, thickness * 2.0f, paint);
    }
}
