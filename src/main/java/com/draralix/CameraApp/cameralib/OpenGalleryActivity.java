/*
 * Opens a URI passed in the "uri" extra in whatever app handles ACTION_VIEW, and closes itself
 * once that app returns. The first launch is tried directly. If it throws, the intent is resolved
 * against the package manager and launched again, or a toast is shown and the activity finishes
 * when nothing can handle it. On return, onActivityResult hands control to NavigationGate under
 * the name "Gallery" and finishes only when its callback continues.
 */
package com.draralix.CameraApp.cameralib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import logging.AppLog;

public class OpenGalleryActivity extends Activity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lib.camera.core.navigation.NavigationGate.onLeave("Gallery", new lib.camera.core.navigation.NavigationCallback() {
            @Override
            public void onContinue() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // The starting intent must carry a "uri" string extra.
        Uri uri = Uri.parse(b.getString("uri"));
        boolean called = false;

        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 1);
            called = true;
        } catch (Exception ignored){}

        if(!called){
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Verify that the intent will resolve to an activity
            ComponentName temp = null;
            try {
                temp = intent.resolveActivity(getPackageManager());
            } catch (Exception e) {
                AppLog.logException(e);
                finish();
            }

            final ComponentName component = temp;

            if (component != null) {
                try {
                    startActivityForResult(intent, 2);
                } catch (SecurityException ex){
                    AppLog.logException(ex);
                    finish();
                }
            } else {
                Toast.makeText(this, "Can't find gallery app", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
