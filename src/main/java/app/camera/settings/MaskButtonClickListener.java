/*
 * Handles the three mask-editing buttons. Mode 0 posts a UiRunnable to the host activity's UI
 * thread and enters color selection, mode 1 erases the host's mask bitmap, and any other mode
 * calls finishMask.
 */
package app.camera.settings;

import android.graphics.Bitmap;
import android.view.View;

import ui.UiRunnable;
import logging.AppLog;

public final class MaskButtonClickListener implements View.OnClickListener {
	public final MaskController host;
	public final int mode;

	public MaskButtonClickListener(MaskController host, int mode) {
		this.mode = mode;
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		switch(this.mode) {
			case 0: {
				//Select Color
				AppLog.logEvent("selectColorBtn");
				UiRunnable runnable = new UiRunnable(18, this.host);
				this.host.activity.runOnUiThread(runnable);
				// maskMode is static, so every MaskController shares it. Value 1 means color
				// selection.
				MaskController.maskMode=1;
				this.host.selectingColor=false;
				return;
			}
			case 1: {
				//clear
				AppLog.logEvent("clearMaskBtn");
				Bitmap maskBitmap = this.host.maskBitmap;
				if (maskBitmap != null) {
					// semi-transparent gray
					maskBitmap.eraseColor(-2139062144);
					// The dirty flag is set only when a bitmap exists and was erased; with no
					// bitmap the click does nothing.
					this.host.maskDirty=true;
				}
				return;
			}
			default: {
				//done
				AppLog.logEvent("maskDoneBtn");
				this.host.finishMask();
				return;
			}
		}

	}




}
