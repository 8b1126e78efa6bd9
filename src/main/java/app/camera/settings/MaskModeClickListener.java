/*
 * Switches mask editing to add (mode 0) or erase (any other mode). Each click posts a UiRunnable
 * to the host activity and rewrites the title and instruction texts in the container activity. It
 * then sets the static MaskController.maskMode to 2 for add or 3 for erase.
 */
package app.camera.settings;

import android.view.View;
import android.widget.TextView;

import com.draralix.android.ThermalScanner.R;
import app.camera.CameraActivity;

import ui.UiRunnable;
import logging.AppLog;

public final class MaskModeClickListener implements View.OnClickListener {
	public final int mode;
	public final MaskController host;
	/**
	 * The activity whose masking_Text and screen_instructions views the click rewrites.
	 */
	public final CameraActivity container;

	public MaskModeClickListener(MaskController host, CameraActivity2 container, int mode) {
		this.mode = mode;
		this.host = host;
		this.container = container;
	}

	@Override
	public final void onClick(View view) {
		switch(this.mode) {
			case 0: {
				//Add Mask
				AppLog.logEvent("addMaskBtn");
				UiRunnable runnable = new UiRunnable(18, this.host);
				// Click listeners run on the UI thread, and runOnUiThread runs the runnable at
				// once there. So it finishes before the texts below are set.
				this.host.activity.runOnUiThread(runnable);
				TextView textView = (TextView)this.container.findViewById(R.id.masking_Text);
				String text = "Add mask";
				textView.setText(text);
				textView = (TextView)this.container.findViewById(R.id.screen_instructions);
				text = "Drag to add area\nfor the effect";
				textView.setText(text);
				// maskMode values so far: 1 for color selection, 2 for adding, 3 for erasing.
				MaskController.maskMode=2;
				return;
			}
			default: {
				//Remove Mask
				AppLog.logEvent("removeMaskBtn");
				UiRunnable runnable = new UiRunnable(18, this.host);
				this.host.activity.runOnUiThread(runnable);
				TextView textView = (TextView)this.container.findViewById(R.id.masking_Text);
				String text = "Erase mask";
				textView.setText(text);
				textView = (TextView)this.container.findViewById(R.id.screen_instructions);
				text = "Drag to erase area\nof the effect";
				textView.setText(text);
				MaskController.maskMode=3;
				return;
			}
		}
	}



}
