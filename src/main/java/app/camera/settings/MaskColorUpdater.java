/*
 * Runnable that shows a chosen masking color in the activity's masking panel. It paints the panel
 * background, writes the hex code, picks black or white text by brightness and sets the screen
 * instructions. It touches views, so it has to run on the UI thread.
 */
package app.camera.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.draralix.android.ThermalScanner.R;

public final class MaskColorUpdater implements Runnable {
	public final MaskController host;

	public final int color;
	/**
	 * These channel values are summed and compared with 2.0 in run to choose the text color.
	 */
	public final float red;
	public final float green;
	public final float blue;

	public MaskColorUpdater(MaskController maskController, int color, float red, float green, float blue) {
		this.host = maskController;
		this.color=color;
		this.red=red;
		this.green=green;
		this.blue=blue;
	}

	@Override
	public final void run() {
		View maskCard=(View)this.host.activity.findViewById(R.id.masking_layout);
		maskCard.setBackgroundColor(color);
		TextView maskTxt = (TextView)this.host.activity
				.findViewById(R.id.masking_Text);
		// The mask drops alpha, so 0x80FF0000 prints as #FF0000.
		String maskTxtStr = String.format("Select color\n(Code #%06X)",
				(color & 0x00FFFFFF));
		maskTxt.setText(maskTxtStr);

		// A sum above 2.0 counts as light: 0.9 + 0.8 + 0.7 = 2.4 gives black text, while 0.5 each
		// = 1.5 gives white.
		if(red+green+blue>2.0f) {
			maskTxt.setTextColor(Color.BLACK);
		}
		else {
			maskTxt.setTextColor(Color.WHITE);
		}
		TextView maskScreenTxt = ((TextView)this.host.activity
				.findViewById(R.id.screen_instructions));
		String signMaskScreenTxtStr = "Touch screen to\nselect masking color";
		maskScreenTxt.setText(signMaskScreenTxtStr);
	}
}
