/*
 * Dialog dismiss listener that requests the stored permissions with the stored request code
 * through PermissionRequester once the dialog closes. Mode 0 casts target to the Activity
 * directly, and any other mode takes the activity from field f of target cast to o2_2.
 */
package com.draralix.CameraLib;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.internal.ads.o2_2;

import permissions.PermissionRequester;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener
{
	public final int mode;
	public final Object target;
	public final String[] permissions;
	public final int requestCode;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		switch (this.mode) {
		case 0:
			PermissionRequester.requestPermissions((Activity) this.target, this.permissions, this.requestCode);
			return;
		default:
			PermissionRequester.requestPermissions((Activity) ((o2_2) this.target).f, this.permissions, this.requestCode);
			return;
		}
	}

	public PermissionDismissListener(Object target, String[] permissions, int requestCode, int mode) {
		this.mode = mode;
		this.target = target;
		this.permissions = permissions;
		this.requestCode = requestCode;
	}
}
