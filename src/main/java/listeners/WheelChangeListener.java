package listeners;

import com.draralix.CameraLib.widget.HorizontalWheelView;
import com.draralix.CameraLib.widget.TimeLayout;

/**
 * Keeps the TimeLayout's wheel angle, which getTime returns while Auto is off, in step with its
 * wheel.
 */
public final class WheelChangeListener implements HorizontalWheelView.Listener {
    public final TimeLayout layout;

    public WheelChangeListener(TimeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onRotationChanged(double radians) {
        this.layout.wheelAngle = (float) radians;
    }
}
