/*
 * Video flavour of CameraActivity2. Unlike the image flavour, it runs the base onCreate first. It
 * then sets VideoSettings.loadingFromApp, parses the "videoUri" extra into mediaUri and creates
 * mediaPlayer from it. A missing bundle or URI is logged and the activity finishes.
 */
package com.draralix.flavors;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import app.camera.settings.CameraActivity2;

import logging.AppLog;

import settings.VideoSettings;

import app.thermal.ThermalPalettes;

public class VideoActivity extends CameraActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        uiController = new ThermalPalettes(this);

        // 2: video
        mode = 2;
        super.onCreate(savedInstanceState);
        VideoSettings.loadingFromApp = true;
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String VideoUri = extras.getString("videoUri");
            // A missing "videoUri" string yields a null mediaUri, which returns before any
            // MediaPlayer is created.
            mediaUri = VideoUri == null ? null : Uri.parse(VideoUri);
            if (mediaUri == null) {
                AppLog.logException(new NullPointerException("videoUri is null "));
                finish();
                return;
            }

            // MediaPlayer.create returns null when creation fails, leaving mediaPlayer null.
            mediaPlayer = MediaPlayer.create(this, mediaUri);

        }
        else {

            AppLog.logException(new NullPointerException("Bundle is null "));
            finish();

        }
    }

}
