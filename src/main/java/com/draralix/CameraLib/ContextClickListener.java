/*
 * Dialog click listener that branches on a mode fixed at construction. Mode 0 hands the holder's
 * context to AssetUtil.openSettingsPage, and every other mode ignores the click; the pressed
 * button is never consulted.
 */
package com.draralix.CameraLib;

import android.content.Context;
import android.content.DialogInterface;

import util.AssetUtil;

import preferences.ContextHolder;

public final class ContextClickListener implements DialogInterface.OnClickListener
{
	public final int mode;
	public final ContextHolder holder;

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (this.mode) {
		case 0:
			AssetUtil.openSettingsPage((Context) this.holder.context);
			return;
		default:
			return;
		}
	}

	public ContextClickListener(ContextHolder contextHolder, int mode) {
		this.mode = mode;
		this.holder = contextHolder;
	}
}
