/*
 * Timer task that, when the timer fires on its own thread, posts the stored runnable to the
 * activity's UI thread.
 */
package com.draralix.CameraLib;

import android.app.Activity;

import java.util.TimerTask;

import ui.UiRunnable;

public final class ActivityRunTask extends TimerTask
{
	public final Activity activity;
	public final Runnable runnable;

	public ActivityRunTask(Activity activity, UiRunnable uiRunnable) {
		this.activity = activity;
		this.runnable = uiRunnable;
	}

	@Override
	public final void run() {
		this.activity.runOnUiThread(this.runnable);
	}
}
