/*
 * Click handler for the reset and unlock entries. Mode 0 calls refresh on each item in the
 * activity's listener hub, then shows "Done!" in the preview. Any other mode opens the purchase
 * dialog for AppGlobals.productId, with a PaletteTouchListener built from this handler.
 */
package app.camera.settings;

import androidx.preference.Preference;

import com.draralix.CameraLib.AppGlobals;

import items.PreferenceItem;
import palette.PaletteTouchListener;
import preferences.PreferenceClickHandler;

public final class ResetPreferenceClickListener implements PreferenceClickHandler{
	public final int mode;
	public final CameraPreferencesFragment fragment;
	public final CameraActivity2 activity;

	public ResetPreferenceClickListener(CameraPreferencesFragment fragment, CameraActivity2 act, int mode){
		this.mode = mode;
		this.fragment = fragment;
		this.activity = act;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference){
		switch (this.mode){
			case 0:
				// Reset button
				for (PreferenceItem item : activity.listenerHub.items) {
					item.refresh();
				}
				activity.preview.showMessage(null, "Done!");
				break;
			default:
				// Unlock advanced preferences
				AppGlobals.purchaseFlow.showPurchaseDialog(
						activity,
						AppGlobals.productId,
						new PaletteTouchListener(this)
				);

		}
		return false;
	}

}
