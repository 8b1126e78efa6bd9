/*
 * Sets up the thermal view effect on the camera screen. initShader reads the thermal fragment
 * shader and simple vertex shader assets, creates one or two programs depending on the activity's
 * mode, and stores the pair in the inherited programs field. addControls inflates the slider
 * panel, sets up its wheel control, connects a palette list to a callback on this panel, and adds
 * the panel to the effect layout. Both methods treat the inherited activity as a CameraActivity2.
 */
package app.thermal;

import logging.AppLog;
import app.render.ViewEffect;
import app.camera.settings.CameraActivity2;
import app.shader.ShaderPair;
import util.AssetUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.CameraActivity;
import com.draralix.CameraLib.widget.TimeLayout;
import com.draralix.android.ThermalScanner.R;

import java.io.IOException;

public final class ThermalEffectPanel extends app.render.ViewEffect {
    public TimeLayout timeLayout;
    public float[] sliderValues;

    @Override
    public final void initShader() {
        CameraActivity activity = this.activity;
        ShaderPair shaderPair = null;
        try {
            // Each cast needs a CameraActivity2; any other type throws ClassCastException, which
            // the IOException handler below does not catch.
            CameraActivity2 fragmentActivity = (CameraActivity2) activity;
            String fragmentSource = AssetUtil.readAsset(fragmentActivity, "thermal.frag.glsl");
            CameraActivity2 vertexActivity = (CameraActivity2) activity;
            String vertexSource = AssetUtil.readAsset(vertexActivity, "simple.vert");
            ShaderPair pair = new ShaderPair(this);
            CameraActivity2 modeActivity = (CameraActivity2) activity;
            switch (modeActivity.mode) {
                case 0:
                    // Without a camera source both slots use the background shader
                    pair.secondaryProgram = pair.mainProgram = createProgram(fragmentSource, vertexSource, "background");
                    shaderPair = pair;
                    break;
                case 1:
                case 2:
                default:
                    // Mode 1, mode 2 and any unknown mode use a camTexture program as main and a
                    // background program as secondary.
                    pair.mainProgram = createProgram(fragmentSource, vertexSource, "camTexture");
                    pair.secondaryProgram = createProgram(fragmentSource, vertexSource, "background");
                    shaderPair = pair;
                    break;
            }
        } catch (IOException e) {
            // If an asset is missing or cannot be read, the error is logged and programs is set to
            // null, not to a partly built pair.
            shaderPair = null;
            AppLog.logException(e);
        }
        this.programs = shaderPair;
    }

    public final void addControls() {
        ViewGroup view;
        CameraActivity2 activity = (CameraActivity2) this.activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The panel is inflated with no parent, so explicit layout params are given when it is
        // added below.
        View slidersView = layoutInflater.inflate(R.layout.effect_sliders, null);
        this.timeLayout = (TimeLayout) slidersView.findViewById(R.id.thermo_scan_WheelView);
        this.timeLayout.timeLabel.setVisibility(View.GONE);
        TimeLayout timeLayout = this.timeLayout;
        timeLayout.checkBox.setText("Auto");
        CameraActivity2 referenced = (CameraActivity2) this.activity;
        referenced.listenerHub.populatePalettes(slidersView.findViewById(R.id.idModeList), new PaletteListCallback(6, this));
        referenced.listenerHub.addIfAbsent(timeLayout);
        view = (ViewGroup) ((CameraActivity2) this.activity).findViewById(R.id.effect_layout_id);
        // At index 0 the panel is added before the layout's other children; -1 is MATCH_PARENT for
        // both width and height.
        view.addView(slidersView, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    public ThermalEffectPanel(CameraActivity2 cameraActivity) {
        super(cameraActivity);
    }
}
