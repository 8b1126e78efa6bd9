/*
 * Still-image flavour of CameraActivity2 with a ThermalPalettes controller and mode 0. Before the
 * base onCreate it requires intent extras and both AppGlobals.backgroundBitmap and
 * backgroundSource, and logs and finishes when any of them is missing.
 */
package com.draralix.flavors;

import android.os.Bundle;

import app.camera.settings.CameraActivity2;

import com.draralix.CameraLib.AppGlobals;

import logging.AppLog;

import app.thermal.ThermalPalettes;

public class ImageActivity extends CameraActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        uiController = new ThermalPalettes(this);
        // 0: still image
        mode = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (AppGlobals.backgroundBitmap == null || AppGlobals.backgroundSource == null) {
                AppLog.logException(new NullPointerException("Background bitmap is null "));
                finish();
            }
        }
        else {
            AppLog.logException(new NullPointerException("Bundle is null "));
            finish();
        }
        // finish() does not return from onCreate, so the base onCreate still runs on the failure
        // paths.
        super.onCreate(savedInstanceState);

    }
}
