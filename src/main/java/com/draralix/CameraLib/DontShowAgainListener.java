/*
 * Dialog click listener that branches on a mode given at construction and ignores which button was
 * pressed. Mode 0 hands the holder's context to AssetUtil.openStorePage, mode 1 writes a boolean
 * to the holder's preferences, and other modes do nothing.
 */
package com.draralix.CameraLib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import util.AssetUtil;

import dialogs.ContextPrefsHolder;

public final class DontShowAgainListener implements DialogInterface.OnClickListener
{
	public final int mode;
	public final ContextPrefsHolder holder;

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		int mode = this.mode;
		ContextPrefsHolder contextPrefsHolder = this.holder;
		switch (mode) {
		case 0:
			AssetUtil.openStorePage((Context) contextPrefsHolder.context);
			return;
		case 1:
			SharedPreferences.Editor edit = ((SharedPreferences) contextPrefsHolder.preferences).edit();
			edit.putBoolean("show_never", false);
			// commit writes synchronously, so the flag is stored before onClick returns.
			edit.commit();
			return;
		default:
			return;
		}
	}

	public DontShowAgainListener(ContextPrefsHolder contextPrefsHolder, int mode) {
		this.mode = mode;
		this.holder = contextPrefsHolder;
	}
}
