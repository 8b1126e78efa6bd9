package app.camera.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import app.cameracontroller.CameraSize;
import preferences.PreferenceHelper;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

/**
 * The source of the picture a camera screen shows. This class drives the live camera
 * (android.hardware.Camera): it opens the device, hands its preview to the renderer's texture and
 * measures the level angle from the accelerometer, less the calibrated offset. Sources without a
 * device (a picture or a video) extend it.
 */
public class CameraController implements SensorEventListener {
    public final Context context;
    public Camera camera;
    public int cameraId;
    public boolean frontFacing;
    public CameraSize previewSize;
    /** True once the accelerometer has given an angle. */
    public boolean angleReady;
    /** The measured angle in degrees, and that angle less the calibrated offset. */
    public double angleValue;
    public double levelAngle;
    public double levelOffset;

    protected CameraController(Context context, CameraSize previewSize) {
        this.context = context;
        this.previewSize = previewSize;
        refreshLevel();
    }

    /**
     * Opens camera cameraId; a RuntimeException tells that it can't be had.
     */
    public CameraController(Context context, int cameraId) {
        this(context, (CameraSize) null);
        if (cameraId >= Camera.getNumberOfCameras()) {
            throw new RuntimeException("No camera " + cameraId);
        }
        this.cameraId = cameraId;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        this.frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        this.camera = Camera.open(cameraId);
        if (this.camera == null) {
            throw new RuntimeException("Camera " + cameraId + " did not open");
        }
        Camera.Size size = this.camera.getParameters().getPreviewSize();
        this.previewSize = new CameraSize(size.width, size.height);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * What the settings panel offers for this source, under the keys CameraPreferencesFragment
     * reads. A source without a device offers none of the camera's options.
     */
    public Bundle getCapabilities() {
        Bundle bundle = new Bundle();
        bundle.putInt("cameraId", cameraId);
        bundle.putInt("nCameras", Camera.getNumberOfCameras());
        bundle.putString("camera_api", "Camera");
        if (camera == null) {
            return bundle;
        }
        Camera.Parameters parameters = camera.getParameters();
        bundle.putBoolean("supports_face_detection", parameters.getMaxNumDetectedFaces() > 0);
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null) {
            int[] widths = new int[sizes.size()];
            int[] heights = new int[sizes.size()];
            boolean[] burst = new boolean[sizes.size()];
            for (int i = 0; i < sizes.size(); i++) {
                widths[i] = sizes.get(i).width;
                heights[i] = sizes.get(i).height;
                burst[i] = true;
            }
            bundle.putIntArray("resolution_widths", widths);
            bundle.putIntArray("resolution_heights", heights);
            bundle.putBooleanArray("resolution_supports_burst", burst);
        }
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        if (videoSizes == null) {
            videoSizes = parameters.getSupportedPreviewSizes();
        }
        if (videoSizes != null) {
            String[] qualities = new String[videoSizes.size()];
            String[] labels = new String[videoSizes.size()];
            for (int i = 0; i < videoSizes.size(); i++) {
                qualities[i] = videoSizes.get(i).width + "x" + videoSizes.get(i).height;
                labels[i] = videoSizes.get(i).width + " x " + videoSizes.get(i).height;
            }
            bundle.putStringArray("video_quality", qualities);
            bundle.putStringArray("video_quality_string", labels);
        }
        bundle.putBoolean("supports_video_stabilization", parameters.isVideoStabilizationSupported());
        bundle.putBoolean("supports_exposure_compensation", parameters.getMinExposureCompensation() != parameters.getMaxExposureCompensation());
        bundle.putInt("exposure_compensation_min", parameters.getMinExposureCompensation());
        bundle.putInt("exposure_compensation_max", parameters.getMaxExposureCompensation());
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        bundle.putBoolean("can_disable_shutter_sound", info.canDisableShutterSound);
        return bundle;
    }

    /** For example 1920 x 1080 gives "(2.1 MP, 16:9)". */
    public static String formatResolutionLabel(Resources resources, int width, int height, boolean supportsBurst) {
        int gcd = BigInteger.valueOf(width).gcd(BigInteger.valueOf(height)).intValue();
        String label = String.format(Locale.US, "(%.1f MP, %d:%d)", width * height / 1000000.0f, width / gcd, height / gcd);
        return supportsBurst ? label : label + " no burst";
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    /** The live camera's frames turn with the device. */
    public boolean isRotationFixed() {
        return false;
    }

    public CameraSize getPreviewSize() {
        return previewSize;
    }

    /** The preview frames go to texture, which the renderer draws from. */
    public void setTextureForCamera(SurfaceTexture texture) {
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            logging.AppLog.logException(e);
        }
    }

    /** Reads the calibrated offset again. */
    public void refreshLevel() {
        this.levelOffset = PreferenceHelper.getDefaultSharedPreferences(context).getFloat("preference_calibrate_level_angle", 0.0f);
        this.levelAngle = angleValue - levelOffset;
    }

    public void release() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Tilt about the axis through the screen: 0 when the device is held upright.
        this.angleValue = Math.toDegrees(Math.atan2(-event.values[0], event.values[1]));
        this.angleReady = true;
        this.levelAngle = angleValue - levelOffset;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
