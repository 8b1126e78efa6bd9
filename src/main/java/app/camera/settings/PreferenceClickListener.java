/*
 * Click handler for two settings entries, chosen by mode. Mode 0 opens the level-calibration
 * dialog, whose buttons are CalibrateDialogClickListener instances. Any other mode turns on SAF
 * storage and opens the system folder picker. Each branch acts only if the stored preference has
 * the expected key, and every click returns false.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.Preference;

import com.draralix.android.ThermalScanner.R;

import app.camera.CameraActivity;
import preferences.PreferenceClickHandler;

public final class PreferenceClickListener implements PreferenceClickHandler {

	public final CameraPreferencesFragment fragment;
	public final SharedPreferences prefs;
	public final int mode;
	/**
	 * The preference given at construction. Its key, not the clicked argument's, is checked.
	 */
	public final Preference preference;


	public PreferenceClickListener(CameraPreferencesFragment fragment, Preference safSelect, SharedPreferences prefs, int mode){
		this.mode = mode;
		this.fragment = fragment;
		this.preference = safSelect;
		this.prefs = prefs;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference){
		switch (this.mode){
			case 0 : 
				// Calibrate button
				if (this.preference.key.equals("preference_calibrate_level")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
					builder.setTitle(this.fragment.getActivity().getResources().getString(R.string.preference_calibrate_level));
					builder.setMessage(R.string.preference_calibrate_level_dialog);
					// The positive button calibrates (mode 0) and the negative one resets (mode
					// 1). Both reach the fragment and prefs through this listener.
					builder.setPositiveButton(R.string.preference_calibrate_level_calibrate, new CalibrateDialogClickListener(this, 0));
					builder.setNegativeButton(R.string.preference_calibrate_level_reset, new CalibrateDialogClickListener(this, 1));
					builder.show();
				}
				break;
			default : // save location selector
				if (this.preference.key.equals("preference_using_saf")) {
					// The flag is saved before the picker opens, so it is already true when the
					// result arrives.
					this.prefs.edit().putBoolean("preference_using_saf", true).apply();
					CameraActivity act = (CameraActivity) this.fragment.getActivity();
					Toast.makeText(act, R.string.saf_select_save_location, Toast.LENGTH_SHORT).show();
					// safPending is set before the picker starts. Request code 42 marks the
					// picker's result when it comes back to the activity.
					act.safPending = true;
					Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
					act.startActivityForResult(intent, 42);
				}
		}
		return false;


	}
}
