package com.draralix.CameraLib;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.internal.ads.o2_2;

import permissions.PermissionRequester;

/**
 * Requests the permissions with requestCode once the dialog is dismissed. Mode 0 needs target to
 * be an Activity. Any other mode needs an o2_2 whose f is a PermissionHost; otherwise a
 * ClassCastException is thrown.
 */
public final class PermissionDismissListener implements DialogInterface.OnDismissListener
{
	public final int mode;
	public final Object target;
	public final String[] permissions;
	public final int requestCode;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		int mode = this.mode;
		Object obj = this.target;
		String[] strArr = this.permissions;
		int i = this.requestCode;
		switch (mode) {
		case 0:
			PermissionRequester.requestPermissions((Activity) obj, strArr, i);
			return;
		default:
			PermissionRequester.requestPermissions((Activity) ((o2_2) obj).f, strArr, i);
			return;
		}
	}

	public PermissionDismissListener(Object obj, String[] strArr, int i, int i2) {
		this.mode = i2;
		this.target = obj;
		this.permissions = strArr;
		this.requestCode = i;
	}
}
