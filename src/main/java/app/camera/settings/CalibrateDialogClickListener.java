/*
 * Handles the two buttons of the level-calibration dialog. The mode given by
 * PreferenceClickListener picks calibrate (0) or reset (any other value). Both branches write
 * preference_calibrate_level_angle through the owner's preferences, call refreshLevel on the
 * preview's camera controller and show a toast.
 */
package app.camera.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.draralix.android.ThermalScanner.R;

import app.camera.CameraActivity;
import logging.AppLog;

public final class CalibrateDialogClickListener implements DialogInterface.OnClickListener {
	public final PreferenceClickListener owner;
	public final int mode;

	public CalibrateDialogClickListener(PreferenceClickListener preferenceClickListener, int mode) {
		this.mode = mode;
		this.owner = preferenceClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(this.mode) {
			case 0:{
				//Calibrate:
				AppLog.logEvent("preference_calibrate_level_calibrate");
				CameraActivity host = (CameraActivity)owner.fragment.getActivity();
				CameraController controller = host.preview.cameraController;
				// Calibration happens only when the controller reports a ready angle. Otherwise
				// the click stores nothing and shows no toast.
				if (controller.angleReady) {
					double angle = controller.angleValue - 0;
					SharedPreferences.Editor editor = owner.prefs.edit();
					editor.putFloat("preference_calibrate_level_angle", (float) angle);
					// apply updates the in-memory preferences at once and writes to disk in the
					// background, so refreshLevel below already sees the new angle.
					editor.apply();
					host.preview.cameraController.refreshLevel();
					Toast.makeText(host, R.string.preference_calibrate_level_calibrated, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:{
				//Reset:
				AppLog.logEvent("preference_calibrate_level_reset");
				CameraActivity host = (CameraActivity)owner.fragment.getActivity();
				SharedPreferences.Editor editor = owner.prefs.edit();
				// Reset stores 0 without checking angleReady, so it works even when no angle has
				// been measured.
				editor.putFloat("preference_calibrate_level_angle", 0.0F);
				editor.apply();
				host.preview.cameraController.refreshLevel();
				Toast.makeText(host, R.string.preference_calibrate_level_calibration_reset, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}


}
