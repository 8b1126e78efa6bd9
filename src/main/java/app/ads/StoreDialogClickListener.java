/*
 * Positive-button handler of AdManager's purchase dialog. It logs the choice, tells the
 * AdActionListener that the store is opening, then starts StoreActivity from the dialog's
 * activity. listener must be non-null, since it is called unconditionally.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import logging.AppLog;

import com.draralix.CameraLib.store.StoreActivity;

public final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    public final AdActionListener listener;
    public final Context context;

    public StoreDialogClickListener(AdActionListener listener, Activity context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLog.logEvent("Go to store");
        listener.onStoreOpened();
        context.startActivity(new Intent(context, StoreActivity.class));
    }

}
