/*
 * Opens the URI passed in the "uri" extra in an app that handles ACTION_VIEW. When that app
 * returns, it asks AppGlobals.actionGate to show an interstitial labelled "Gallery", with an
 * ActivityAction of 2 for this activity. onCreate first starts the view intent with request code
 * 1. Only if that throws does it resolve a handler through the package manager and start it with
 * code 2, or show a toast and finish when none resolves.
 */
package com.draralix.CameraOpp.cameralib;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.draralix.CameraLib.AppGlobals;

import logging.AppLog;

import menu.ActivityAction;

import androidx.appcompat.app.AppCompatActivity;

public class OpenGalleryActivity extends AppCompatActivity{

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so a return from either launch, even a
        // cancelled one, reaches the interstitial.
        AppGlobals.actionGate.showInterstitial("Gallery",  new ActivityAction(2,this));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = getIntent().getExtras().getString("uri");
        Uri myUri = Uri.parse(uri);
        boolean handled = false;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
            startActivityForResult(intent,1);

            handled = true;
        } catch (Exception ex) {
            // Falls back to resolving a viewer explicitly below.
        }

        if (!handled) {
            Intent intentReadGallery = new Intent(Intent.ACTION_VIEW, myUri);

            ComponentName cr = null;

            try {
                cr =  intentReadGallery.resolveActivity(getPackageManager());
            }
            catch (Exception e) {
                AppLog.logException(e);
                finish();
            }


            // cr is still null both when no activity resolves the intent and when resolveActivity
            // threw, so both cases end in the toast branch.
            if (cr != null)
            try {
                startActivityForResult(intentReadGallery,2);
            }
            catch (SecurityException e) {
                AppLog.logException(e);
                finish();
            }
            else {
                Toast.makeText(OpenGalleryActivity.this, "Can't find gallery app", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
