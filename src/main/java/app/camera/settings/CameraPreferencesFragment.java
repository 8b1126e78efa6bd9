/*
 * Builds the camera settings screen from R.xml.camera_preferences and the camera capabilities
 * passed in the fragment arguments. Setup removes the entries the camera or edit mode cannot use
 * and fills the resolution and video quality lists. onCreate runs setupPreferences once; at its
 * end, updateSummariesRecursive walks the tree and updatePrefSummary writes each summary from the
 * current value plus a string resource named after the key. While the fragment is resumed it
 * listens to the default SharedPreferences, so a changed key re-syncs that preference's switch
 * state and summary; onPause stops listening. photoEditMode, stored during setup, is read again
 * later by updatePrefSummary.
 */
package app.camera.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import com.draralix.android.ThermalScanner.R;
import com.draralix.CameraLib.AppGlobals;

import app.stamp.StampHelper;
import app.ads.PurchaseManager;
import preferences.BasePreferenceFragment;
import preferences.PreferenceHelper;
import logging.AppLog;

/**
 * Fragment that handles the camera prefs panel
 */
public final class CameraPreferencesFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener{

	public static final int DEFAULT_VALUE=0;

	/**
	 * Set in setupPreferences; updatePrefSummary uses it to look up the summary string resources
	 * by name.
	 */
	public String packageName;
	/**
	 * Read from the arguments. Value 1 keeps the resolution list editable and keeps a different
	 * audio option than any other value does.
	 */
	public int photoEditMode;

	@Override
	public final void onRefreshPreferences(){

	}

	public final void setupPreferences(){
		// A null activity means no context to build from, so setup is skipped and the case is only
		// logged.
		CameraActivity2 mainAct=(CameraActivity2)  this.getActivity();
		if (mainAct == null) {
			AppLog.logException(new RuntimeException("Main act is null"));
		}
		else{
			this.packageName = mainAct.getPackageName();
			this.addPreferencesFromResource(R.xml.camera_preferences);
			Bundle bundle= this.getArguments();
			// Bundle getters return 0, false or null for absent keys, so a missing capability flag
			// counts as unsupported and removes its preference.
			int cameraId=bundle.getInt("cameraId");
			int nCameras=bundle.getInt("nCameras");
			String cameraAPI=bundle.getString("camera_api");

			photoEditMode=bundle.getInt("photoEditMode");
			SharedPreferences prefs = PreferenceHelper.getDefaultSharedPreferences(this.getActivity());

			boolean supportAutoStabilise=bundle.getBoolean("supports_auto_stabilise");
			boolean supportFaceDetect=bundle.getBoolean("supports_face_detection");
			// Each unsupported feature is removed from the group named here, so it never shows on
			// the screen.
			if(!supportFaceDetect)
				this.movePreferenceToGroup("preference_face_detection", "preference_category_camera_controls");

			int previewWidth=bundle.getInt("preview_width");
			int previewHeight=bundle.getInt("preview_height");

			int[] previewWidthsArr=bundle.getIntArray("preview_widths");
			int[] previewHeightsArr=bundle.getIntArray("preview_heights");

			int[] videoWidthsArr=bundle.getIntArray("video_widths");
			int[] videoHeightsArr=bundle.getIntArray("video_heights");

			int resWidth=bundle.getInt("resolution_width");
			int resHeight=bundle.getInt("resolution_height");

			int[] resolutionWidthsArr=bundle.getIntArray("resolution_widths");
			int[] resolutionHeightsArr=bundle.getIntArray("resolution_heights");
			boolean[] resBurst=bundle.getBooleanArray("resolution_supports_burst");
			
			// The three arrays are indexed together by i, so the heights and burst flags must be
			// at least as long as the widths, which alone set the list size.
			if (resolutionWidthsArr != null && resolutionHeightsArr != null && resBurst != null) {
				if (resolutionWidthsArr.length != 0 && resolutionHeightsArr.length != 0 && resBurst.length != 0) {

					// one extra slot for the screenshot entry
					CharSequence[] entries= new CharSequence[resolutionWidthsArr.length + 1];
					CharSequence[] entryValues=new CharSequence[resolutionWidthsArr.length + 1];

					for(int i = 0; i < resolutionWidthsArr.length; ++i) {
						// Example: 4000 and 3000 give the label "4000 x 3000 " followed by
						// formatResolutionLabel's text, and the value "4000 3000".
						entries[i] = (resolutionWidthsArr[i] + " x " + resolutionHeightsArr[i]+ " "
								+ CameraController.formatResolutionLabel(this.getResources(), resolutionWidthsArr[i], resolutionHeightsArr[i], resBurst[i]));
						entryValues[i] = (resolutionWidthsArr[i] + " " + resolutionHeightsArr[i]);
					}

					entries[resolutionWidthsArr.length] = "Screenshot";
					entryValues[resolutionWidthsArr.length] = "Screenshot";
					ListPreference resolutionPref = (ListPreference)this.findPreference("preference_resolution");
					resolutionPref.setEntries(entries);
					resolutionPref.entryValues=entryValues;
					// The list is loaded from, and then rekeyed to, a key derived from cameraId,
					// so each camera keeps its own resolution. The value is read before setKey,
					// from that same key.
					String supportStr=AppLog.cameraResolutionKey(cameraId);
					// If nothing is stored, or the stored value matches no entry, getEntry later
					// returns null and updatePrefSummary leaves the summary unchanged.
					resolutionPref.setValue(prefs.getString(supportStr, ""));
					resolutionPref.setKey(supportStr);
				}
				else{
					// Empty and null arrays take the same path: the resolution list, which has no
					// entries, is handed to preference_screen_photo_settings, and the case is logged.
					this.movePreferenceToGroup("preference_resolution", "preference_screen_photo_settings");
					AppLog.logException(new Exception("Camera resolution entries are empty"));
				}
			}
			else{
				this.movePreferenceToGroup("preference_resolution", "preference_screen_photo_settings");
				AppLog.logException(new Exception("Camera resolution entries are null"));
			}

			boolean supportRaw=bundle.getBoolean("supports_raw");
			if(!supportRaw)
				this.movePreferenceToGroup("preference_raw", "preference_screen_photo_settings");
			else{
				Preference rawPref = this.findPreference("preference_raw");
				if (rawPref != null){
					rawPref.onChangeListener=new StampHelper(this, 9, prefs);
				}
			}

			// Exactly one audio option remains: mode 1 keeps preference_record_audio, and any
			// other mode keeps preference_record_audio_image.
			if (this.photoEditMode != 1)
				this.movePreferenceToGroup("preference_record_audio", "preference_root");

			else{
				this.movePreferenceToGroup("preference_record_audio_image", "preference_root");
				}

			// When advanced options are not unlocked, both the unlock entry and the advanced
			// category go through the root screen's removePreference.
			if (!AppGlobals.advancedUnlocked) {
				this.movePreferenceToGroup("unlock_advanced_properties", "preference_root");
				PreferenceScreen rootScreen = (PreferenceScreen)this.findPreference("preference_root");
				rootScreen.removePreference(this.findPreference("preference_advanced"));
			}

			boolean hdr=bundle.getBoolean("supports_hdr");
			if(!hdr)
				this.movePreferenceToGroup("preference_hdr_save_expo", "preference_screen_photo_settings");

			boolean expoBracketing=bundle.getBoolean("supports_expo_bracketing");
			int maxExpo=bundle.getInt("max_expo_bracketing_n_images");
			boolean supportNr=bundle.getBoolean("supports_nr");
			if(!supportNr)
				this.movePreferenceToGroup("preference_nr_save", "preference_screen_photo_settings");

			boolean supportExpoCompen = bundle.getBoolean("supports_exposure_compensation");
			int expoCompenMin=bundle.getInt("exposure_compensation_min");
			int expoCompenMax=bundle.getInt("exposure_compensation_max");
			boolean iso=bundle.getBoolean("supports_iso_range");
			int isoMin=bundle.getInt("iso_range_min");
			int isoMax=bundle.getInt("iso_range_max");
			boolean supporExpoTime=bundle.getBoolean("supports_exposure_time");
			long expoTimeMin=bundle.getLong("exposure_time_min");
			long expoTimeMax=bundle.getLong("exposure_time_max");
			boolean supportWhite=bundle.getBoolean("supports_white_balance_temperature");
			int white_balance=bundle.getInt("white_balance_temperature_min");
			int white_balance2=bundle.getInt("white_balance_temperature_max");
			// The image-count option needs more than 3 images. For example, with bracketing
			// supported and a maximum of 3, count is removed but stops stays.
			if(!expoBracketing || maxExpo<= 3)
				this.movePreferenceToGroup("preference_expo_bracketing_n_images", "preference_screen_photo_settings");

			if(!expoBracketing)
				this.movePreferenceToGroup("preference_expo_bracketing_stops", "preference_screen_photo_settings");

		    String[] videoQualityArr=bundle.getStringArray("video_quality");
			String[] videoQualityStrArr=bundle.getStringArray("video_quality_string");
			if (videoQualityArr != null && videoQualityStrArr != null) {
				if (videoQualityArr.length != 0 && videoQualityStrArr.length != 0) {
					CharSequence[] entries=new CharSequence[videoQualityArr.length];
					CharSequence[] entryValues=new CharSequence[videoQualityArr.length];

					// The loop length comes from videoQualityArr, so the label array must be at
					// least as long.
					for(int i = 0; i < videoQualityArr.length; ++i) {
						// the label comes from video_quality_string, the value from video_quality
						entries[i] = videoQualityStrArr[i];
						entryValues[i] = videoQualityArr[i];
					}

					if(entries.length==0){
						movePreferenceToGroup("preference_video_quality", "preference_screen_video_settings");
						AppLog.logException(new Exception("No video quality entries"));
					}
					else {
						ListPreference videoQualityPref = (ListPreference) this.findPreference("preference_video_quality");
						if (videoQualityPref != null) {
							videoQualityPref.setEntries(entries);
							videoQualityPref.entryValues = entryValues;
							// As with resolution, the value is read from the per-camera key before
							// the list is rekeyed to it.
							String supportStr = AppLog.videoQualityKey(cameraId, false);
							videoQualityPref.setValue(prefs.getString(supportStr, ""));
							videoQualityPref.setKey(supportStr);
						}
						
					}
				}
				else{
					// Here the removal targets preference_advanced, not
					// preference_screen_video_settings. A removal takes effect only in the group
					// that is named.
					this.movePreferenceToGroup("preference_video_quality", "preference_advanced");
					AppLog.logException(new Exception("Video quality entries are empty"));
				}
			}else{
				this.movePreferenceToGroup("preference_video_quality", "preference_advanced");
				AppLog.logException(new Exception("Video quality entries are null"));
			}

			String currentVideoQuality=bundle.getString("current_video_quality");
			int videoWidth=bundle.getInt("video_frame_width");
			int videoHeight=bundle.getInt("video_frame_height");
			int videoBitrate=bundle.getInt("video_bit_rate");
			int videoFps=bundle.getInt("video_frame_rate");
			// 4K forcing also goes when either quality array is missing, even if the flag is set.
			if(!bundle.getBoolean("supports_force_video_4k") 
				|| (videoQualityArr==null) || (videoQualityStrArr==null) )
			{
				movePreferenceToGroup("preference_force_video_4k", "preference_category_video_debugging");
			}

			if(!bundle.getBoolean("supports_video_stabilization"))
				this.movePreferenceToGroup("preference_video_stabilization", "preference_screen_video_settings");

			if(!bundle.getBoolean("can_disable_shutter_sound"))
				this.movePreferenceToGroup("preference_shutter_sound", "preference_screen_camera_controls_more");

			boolean usingAndroidL=bundle.getBoolean("using_android_l");

			// Both checks test the same flag. Without it, the ISO display and the two Camera2
			// debug options are removed.
			if(!usingAndroidL)
				this.movePreferenceToGroup("preference_show_iso", "preference_screen_gui");
			if (!usingAndroidL) {
				this.movePreferenceToGroup("preference_camera2_fake_flash", "preference_category_photo_debugging");
				this.movePreferenceToGroup("preference_camera2_fast_burst", "preference_category_photo_debugging");
			}

			if(bundle.getBoolean("supports_camera2")){
				Preference pref=this.findPreference("preference_use_camera2");
				if(pref!=null){
					pref.onClickListener=new StampHelper(this, 10, pref);
				}
			}
			else{
				this.movePreferenceToGroup("preference_use_camera2", "preference_category_online");
			}

			Preference pref_calibrate = this.findPreference("preference_calibrate_level");
			if(pref_calibrate != null){
				// The calibrate and SAF entries share PreferenceClickListener. Its last argument
				// picks the calibration dialog (0) or the storage folder picker (1).
				pref_calibrate.onClickListener=new PreferenceClickListener(this, pref_calibrate, prefs,0);
			}
			Preference safSelect = this.findPreference("preference_using_saf");
			safSelect.onClickListener=new PreferenceClickListener(this, safSelect,prefs,1);

			// Outside mode 1, the overlay options, location, shutter sound and burst interval are
			// removed.
			if(this.photoEditMode!=1){
				this.movePreferenceToGroup("preference_show_zoom", "preference_root");
				this.movePreferenceToGroup("preference_show_geo_direction_lines", "preference_root");
				this.movePreferenceToGroup("preference_show_pitch_lines", "preference_root");
				this.movePreferenceToGroup("preference_show_angle_line", "preference_root");
				this.movePreferenceToGroup("preference_location", "preference_root");
				this.movePreferenceToGroup("preference_shutter_sound", "preference_root");
				this.movePreferenceToGroup("preference_burst_interval", "preference_advanced");
			}

			// Summaries are written only after every removal and list fill, so removed entries are
			// skipped and the lists show their per-camera values.
			this.updateSummariesRecursive(this.helper.rootScreen);
			Preference resetPref = this.findPreference("reset_to_defaults");
			// Mode 0 of ResetPreferenceClickListener refreshes the activity's items; mode 1 opens
			// the purchase dialog.
			resetPref.onClickListener=new ResetPreferenceClickListener(this,mainAct,0);

			// With the product locked and advancedUnlocked set, the unlock entry opens the
			// purchase flow and every child of the advanced group is disabled. Otherwise the
			// unlock entry is removed.
			boolean locked = PurchaseManager.getInstance().isLocked(AppGlobals.productId);
			Preference unlockPref = this.findPreference("unlock_advanced_properties");
			if (unlockPref != null){
				if (locked && AppGlobals.advancedUnlocked){
					unlockPref.onClickListener = new ResetPreferenceClickListener(this,mainAct,1);
				}
				else{
					this.movePreferenceToGroup("unlock_advanced_properties", "preference_root");
				}
			}

			if (locked && AppGlobals.advancedUnlocked) {
				PreferenceGroup advancedGroup = (PreferenceGroup)this.findPreference("preference_advanced");

				// Only enabled children change. Each one notifies its dependents and itself, so
				// both the dependents and the row redraw.
				for(int i = 0; i < advancedGroup.getPreferenceCount(); ++i) {
					Preference child = advancedGroup.getPreference(i);
					if (child.enabled) {
						child.enabled = false;
						child.notifyDependencyChange(child.shouldDisableDependents());
						child.notifyChanged();
					}
				}
			}

		}
	}

	/**
	 * Depth-first walk: a group recurses into each of its children, and a leaf gets
	 * updatePrefSummary. Each level catches and logs its own exceptions, so a failing child does
	 * not stop its siblings.
	 */
	public final void updateSummariesRecursive(Preference preference){
		try{
			if(preference instanceof PreferenceGroup){
				PreferenceGroup prefGroup = (PreferenceGroup)preference;
				for(int i = 0;i<prefGroup.getPreferenceCount();i++){
					this.updateSummariesRecursive(prefGroup.getPreference(i));
				}
			}else{
				this.updatePrefSummary(preference);
			}
		}
		catch (Exception e){
			AppLog.logException(e);
		}
	}

	/**
	 * Removes the key from the named group only; the preference is not added anywhere else.
	 * Nothing happens if either the key or the group is not found.
	 */
	public final void movePreferenceToGroup(String key, String group){
		Preference pref=this.findPreference(key);
		PreferenceGroup prefGroup = (PreferenceGroup)this.findPreference(group);
		if(prefGroup!=null && pref!=null){
			prefGroup.removePreference(pref);
		}
	}

	/**
	 * Builds the summary from an optional line with the current entry, followed by a string
	 * resource. A preference with no matching resource keeps its existing summary. Outside mode 1,
	 * resolution entries are also disabled here and show only the resource text.
	 */
	public final void updatePrefSummary(Preference pref){
		if(pref==null){
			return;
		}
		String key="";
		String strSummary="";
		try{
			Context mAct=this.getActivity();
			if(mAct==null)
				return;

			key=pref.key;
			// whether the current entry is shown above the summary
			boolean showEntry=true;
			int resourceId;

			// Keys are matched by substring because the lists were rekeyed per camera in
			// setupPreferences.
			if(key.contains("camera_resolution")) {
				if(this.photoEditMode!=1){
					Preference resolutionPref = this.findPreference(key);
					showEntry=false;
					if (resolutionPref.enabled){
						resolutionPref.enabled=false;
						resolutionPref.notifyDependencyChange(resolutionPref.shouldDisableDependents());
						resolutionPref.notifyChanged();
					}
					resourceId=R.string.preference_resolution_image_edit_hd;
				}
				else {
					resourceId = R.string.preference_resolution_summary_hd;
				}
			}
			else if (key.contains("video_quality")) {
				resourceId = R.string.preference_video_quality_summary_hd;
			}
			else{
				// getIdentifier returns 0 when no string has that name. For example,
				// preference_raw looks up preference_raw_summary_hd.
				resourceId= this.getResources().getIdentifier(key + "_summary_hd", "string", this.packageName);
			}

			if(resourceId == 0){
				return;
			}

			String strSummaryHd=mAct.getString(resourceId);
			if(pref instanceof ListPreference) {
				CharSequence entry = ((ListPreference) pref).getEntry();
				// A list whose value matches none of its entries has a null entry, and its summary
				// is left as is.
				if (entry == null) {
					return;
				}

				if (showEntry) {
					strSummary = entry.toString() + "\n";
				}

				// Example: the entry "1920 x 1080" gives that line, a newline, then the resource
				// text. With showEntry false, only the resource text is used.
				pref.setSummary(strSummary + strSummaryHd);
			}

			
			if(pref instanceof SwitchPreference){
				SwitchPreference switPref=(SwitchPreference)pref;
				boolean enable = switPref.checked;
				CharSequence enableStrWithHd;
				// Switch summaries have two lines: summaryOn or summaryOff chosen by checked, then the hd text.
				if(enable){
					enableStrWithHd=switPref.summaryOn;
				}
				else{
					enableStrWithHd=switPref.summaryOff;
				}

				strSummary=enableStrWithHd.toString();
				pref.setSummary(strSummary + "\n" + strSummaryHd);
			}

			if(pref instanceof EditTextPreference){
				EditTextPreference editPref=(EditTextPreference)pref;
				// An edit-text entry gets here only if a matching resource exists, but its summary
				// ignores that text. A title containing "password", in any case, is masked.
				if(pref.title.toString().toLowerCase().contains("password")){
					pref.setSummary("******");
				}
				else{
					pref.setSummary(editPref.text);
				}
			}

			if(pref instanceof MultiSelectListPreference){
				pref.setSummary(((EditTextPreference) pref).text);
			}
		}catch(Exception e){
			AppLog.logValue("Key", key);
			AppLog.logError(e, "updatePrefSummary exception " + key +", "+strSummary);
		}
	
	}
	// lifecycle methods
	@Override
	public final void onCreate(Bundle bundle){
		// Setup runs once per creation. An exception is logged and leaves whatever preferences
		// were added before the failure.
		super.onCreate(bundle);
		try{
			this.setupPreferences();
		}
		catch (Exception e){
			AppLog.logException(e);
		}
	}

	@Override
	public final void onResume(){
		super.onResume();
		try{
			Activity act=this.getActivity();
			// The background comes from the theme's colorBackground, with black if the attribute
			// is absent. The TypedArray is recycled after use.
			Resources.Theme theme = act.getTheme();
			int[] attrs = new int[]{android.R.attr.colorBackground};
			TypedArray array = theme.obtainStyledAttributes(attrs);
			int color = array.getColor(0, Color.BLACK);
			View view = getView();
			view.setBackgroundColor(color);
			array.recycle();
			SharedPreferences prefs = PreferenceHelper.getDefaultSharedPreferences(this.getActivity());

			// Registered here and unregistered in onPause, so changes are tracked only while the
			// fragment is resumed.
			prefs.registerOnSharedPreferenceChangeListener(this);
		}
		catch (Exception e){
			AppLog.logError(e, "fail on preference fragment resume");
			// On failure the fragment removes itself through the activity's fragment manager.
			this.getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public final void onPause(){
		super.onPause();
		PreferenceHelper.getDefaultSharedPreferences(this.getActivity()).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharePrefs, String key){
		// For a key not on this screen, findPreference gives null and updatePrefSummary returns
		// early. A switch with no stored boolean reads as checked.
		Preference pref=this.findPreference(key);
		if(pref instanceof TwoStatePreference){
			((TwoStatePreference) pref).setChecked(sharePrefs.getBoolean(key, true));
		}
		updatePrefSummary(pref);
	}
}
