/*
 * Keeps the camera screen's controls upright and placed to match the device and display
 * orientation. getDisplayRotation combines the inherited deviceOrientation with the display
 * rotation into one UI angle. updateLayout stores that angle on the preview, transforms the
 * preview surface in modes 0 and 2, rotates the buttons, has updateRotatedViews turn the info and
 * masking panels, and then sizes and places the sliders container. infoRotation and
 * maskingRotation hold the last angle applied, starting at -1, so those panels are turned only
 * when the angle changes.
 */
package app.camera.settings;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.Surface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralix.android.ThermalScanner.R;

import app.camera.CameraActivity;
import app.cameracontroller.CameraSize;
import app.surface.CameraSurface;
import app.ui.BaseLayoutManager;

public final class OrientationLayoutManager extends BaseLayoutManager {
    public final CameraActivity2 activity;
    public int infoRotation = -1;
    public int maskingRotation = -1;

    /**
     * The cast requires a CameraActivity2; any other activity throws ClassCastException here.
     */
    public OrientationLayoutManager(CameraActivity activity) {
        super(activity);
        this.activity = (CameraActivity2) activity;
    }

    /**
     * Turns the view by the shorter way round. For example, from 270 to 0 the raw difference is
     * -270, which becomes +90. A difference of exactly ±180 is kept as it is.
     */
    public static void rotateLayout(LinearLayout view, float degrees, float translationX, float translationY, int duration) {
        float diff = degrees - view.getRotation();
        if (diff > 181.0f) {
            diff -= 360.0f;
        } else if (diff < -181.0f) {
            diff += 360.0f;
        }

        view.animate()
                .rotationBy(diff)
                .translationX(translationX)
                .translationY(translationY)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    @Override
    public final void hidePopup() {
        // The container is hidden first, and then the activity is told the popup closed.
        CameraActivity2 cameraActivity = this.activity;
        ((ViewGroup) cameraActivity.findViewById(R.id.popup_container)).setVisibility(View.GONE);
        cameraActivity.onPopupHidden();
    }

    /**
     * Closes all three slider panels together; onBackPressed uses this when the sliders are
     * visible.
     */
    public final void hideSliders() {
        this.activity.findViewById(R.id.sliders_container).setVisibility(View.GONE);
        this.activity.findViewById(R.id.manual_exposure_container).setVisibility(View.GONE);
        this.activity.findViewById(R.id.manual_white_balance_container).setVisibility(View.GONE);
    }

    public final int getDisplayRotation() {
        int angle;
        switch (this.activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                angle = 0;
                break;
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
            default:
                angle = 0;
                break;
        }
        // Counter-rotates by the sum of both angles. For example, device 90 with display
        // ROTATION_90 gives (90+90)%360 = 180, then (360-180)%360 = 180, while 0 with ROTATION_0
        // gives 360%360 = 0.
        return (360 - ((this.deviceOrientation + angle) % 360)) % 360;
    }

    public final void updateLayout() {
        int ui_rotation = getDisplayRotation();
        CameraActivity2 cameraActivity = this.activity;
        // The preview keeps this angle for its own use, and it is computed again on every call.
        cameraActivity.preview.uiRotation = ui_rotation;

        Point size = new Point();
        cameraActivity.getWindowManager().getDefaultDisplay().getSize(size);

        if (cameraActivity.preview.cameraController != null) {
            // The surface is transformed only when a camera controller exists and the mode is 0 or
            // 2; the rotation pivot is the surface centre.
            if (cameraActivity.mode == 0 || cameraActivity.mode == 2) {
                CameraSurface surfaceView = (CameraSurface) cameraActivity.preview.surface;
                View surface = surfaceView.getView();
                float f = surface.getWidth() / 2.0f;
                float height = surface.getHeight() / 2.0f;
                // Mode 0 adds a half turn: a UI angle of 90 gives a preview rotation of 270, while
                // mode 2 uses 90 as it is.
                int previewRotation = cameraActivity.mode == 0 ? (ui_rotation + 180) % 360 : ui_rotation % 360;
                Matrix matrix = new Matrix();
                matrix.preRotate((float) previewRotation, f, height);
                CameraSize size2 = cameraActivity.preview.cameraController.getPreviewSize();
                // At 90 or 270 the aspect ratio is inverted and the matrix squeezes X and
                // stretches Y. For example, a 1920x1080 preview gives a scale of 0.5625 with a Y
                // factor of about 1.78, and the other angles use 1920/1080.
                if (ui_rotation == 90 || ui_rotation == 270) {
                    double scale = ((double) size2.height) / ((double) size2.width);
                    cameraActivity.preview.setAspectRatio(scale);
                    matrix.postScale((float) scale, (float) (1.0d / scale), f, height);
                } else {
                    cameraActivity.preview.setAspectRatio(((double) size2.width) / ((double) size2.height));
                }
                surfaceView.setTransform(matrix);
            }
        }

        // The buttons go through the inherited rotateView with the same UI angle.
        rotateView(cameraActivity.findViewById(R.id.gallery), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.popup), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.exposure_lock), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.switch_camera), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.take_photo), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.show_seek_bars), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.switch_video), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.pause_video), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.take_photo_when_video_recording), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.userInfo), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.take_photo_locked), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.trash), ui_rotation);
        rotateView(cameraActivity.findViewById(R.id.share), ui_rotation);
        updateRotatedViews();

        FrameLayout sliderLayout = (FrameLayout) cameraActivity.findViewById(R.id.sliders_container);
        View shutterButtons = cameraActivity.findViewById(R.id.shutter_buttons);
        // The ad height is read from the current layout and is 0 until the ad view has been
        // measured.
        int ad_height = this.activity.findViewById(R.id.cameraAdView).getHeight();

        double actualScale = this.activity.getResources().getDisplayMetrics().density;
        int newWidth;
        int newHeight;
        double newX;

        // Sizes are capped at 260dp wide and 330dp high. For example, in portrait with a 1080x1920
        // screen, density 3, an ad of 150 and shutter width 200: width = min(972, 780) = 780,
        // height = min(1620, 990) = 990, x = 880-780 = 100, and y = (1920-990)/2 = 465.
        if (ui_rotation == 90 || ui_rotation == 270) {
            newWidth = (int) Math.min((double) (((float) size.y) * 0.9f), actualScale * 260.0d);
            newHeight = (int) Math.min(((double) (size.x - ad_height - shutterButtons.getWidth())) * 0.5d, actualScale * 330.0d);
            newX = ((double) (size.x - shutterButtons.getWidth())) - ((((double) newHeight) + ((double) newWidth)) / 2.0d);
        } else {
            newWidth = (int) Math.min((double) (((float) size.x) * 0.9f), actualScale * 260.0d);
            newHeight = (int) Math.min((double) (size.y - (ad_height * 2)), actualScale * 330.0d);
            newX = ((double) (size.x - shutterButtons.getWidth())) - ((double) newWidth);
        }

        // Placement is set first and the rotation is applied after it, around the container's own
        // pivot, before applyLayout finishes the pass.
        sliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));
        sliderLayout.setX((float) newX);
        sliderLayout.setY((float) ((((double) size.y) - ((double) newHeight)) / 2.0d));
        rotateView(sliderLayout, (float) ui_rotation);
        applyLayout();
    }

    /**
     * Turns the info and masking panels to the current UI angle, each only when it is visible and
     * its stored angle differs.
     */
    public final void updateRotatedViews() {
        int originalRotation = this.getDisplayRotation();
        int newRotation;

        // Handle info_layout rotation
        LinearLayout info_layout = activity.findViewById(R.id.info_layout);
        TextView info_txt = activity.findViewById(R.id.info_Text);
        if (this.infoRotation != originalRotation && info_txt.getVisibility() == View.VISIBLE) {
            // The info panel is turned only once it has a measured width; until then infoRotation
            // keeps its old value, so a later call tries again.
            if (info_layout.getWidth() != 0 && info_layout.getWidth() != 0) {
                this.infoRotation = originalRotation;
                info_layout.setPivotX(info_layout.getWidth() / 2.0f);
                info_layout.setPivotY(info_layout.getHeight() / 2.0f);

                rotateLayout(info_layout, originalRotation, 0, 0, 100);

                // The gravity follows the angle: 0 puts the text bottom-left, 90 bottom-right, 180
                // top-right and 270 top-left.
                newRotation = originalRotation;
                if (newRotation != 90) {
                    if (newRotation != 180) {
                        if (newRotation != 270) {
                            if (newRotation == 0) {
                                info_layout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                            }
                        } else {
                            info_layout.setGravity(Gravity.TOP | Gravity.LEFT);
                        }
                    } else {
                        info_layout.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }
                } else {
                    info_layout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                }
            }
        }

        // Handle masking_layout rotation
        LinearLayout maskingLayout = activity.findViewById(R.id.masking_layout);
        if (this.maskingRotation != originalRotation && maskingLayout.getVisibility() == View.VISIBLE) {
            int delay;
            // On the first pass the stored -1 becomes 1, which equals no real angle. For example,
            // UI angle 0 turns the panel to 90 with no animation, and since 1 never matches, later
            // visible calls use the animated branch.
            if (this.maskingRotation < 0) {
                // first layout: rotate a quarter turn further, without animation
                newRotation = 2;
                this.maskingRotation = this.maskingRotation + newRotation;
                newRotation = originalRotation + 90;
                delay = 0;
                newRotation %= 360;
            } else {
                newRotation = this.maskingRotation = originalRotation;
                delay = 100;
            }
            // For 0 and 180 the pivot is the panel centre with no offset. For 270 the pivot is
            // half the height on both axes, with an X shift of width minus height to keep the
            // turned panel in place.
            if (newRotation != 90) {
                float pivotX;
                maskingLayout.setTranslationX(0.0f);
                maskingLayout.setTranslationY(0.0f);
                if (newRotation == 270) {
                    maskingLayout.setPivotX(maskingLayout.getHeight() / 2.0f);
                    maskingLayout.setPivotY(maskingLayout.getHeight() / 2.0f);
                    rotateLayout(maskingLayout, (float) newRotation, (float) (maskingLayout.getWidth() - maskingLayout.getHeight()), 0, delay);
                } else {
                    maskingLayout.setPivotX(maskingLayout.getWidth() / 2.0f);
                    pivotX = maskingLayout.getHeight() / 2.0f;
                    maskingLayout.setPivotY(pivotX);
                    rotateLayout(maskingLayout, newRotation, 0.0f, 0, delay);
                }
            } else {
                // For 90 the pivot is also set to half the height, and both translations shift the
                // panel by the width-height difference.
                if (maskingLayout.getPivotX() != maskingLayout.getHeight() / 2.0f) {
                    maskingLayout.setPivotX(maskingLayout.getHeight() / 2.0f);
                    maskingLayout.setPivotY(maskingLayout.getHeight() / 2.0f);
                }
                rotateLayout(maskingLayout, newRotation, (float) (maskingLayout.getWidth() - maskingLayout.getHeight()), (float) (maskingLayout.getHeight() - maskingLayout.getWidth()), delay);
            }
        }
    }
}
