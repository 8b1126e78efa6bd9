/*
 * Live-camera flavour of CameraActivity2: it sets a ThermalPalettes UI controller and mode 1
 * before calling the base onCreate, so the base setup runs with both already in place.
 */
package com.draralix.flavors;

import android.os.Bundle;

import app.camera.settings.CameraActivity2;

import app.thermal.ThermalPalettes;

public class CameraActivity extends CameraActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        uiController = new ThermalPalettes(this);

        // 1: live camera
        mode = 1;
        super.onCreate(savedInstanceState);
    }
}
