// Stand-in for Firebase Cloud Messaging's service. Nothing pushes here: the service turns a
// delivered intent into a message for a(), or a new-token intent into b(). No token is made.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import c.d.c.i.b_2;

public abstract class FirebaseMessagingService extends Service {

    /** onMessageReceived */
    public void a(b_2 message) {
    }

    /** onNewToken */
    public void b(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                b(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras();
                Log.d("FirebaseMessaging", "message delivered");
                a(new b_2(extras == null ? new Bundle() : extras));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
