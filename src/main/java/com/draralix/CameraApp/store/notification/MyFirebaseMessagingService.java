/*
 * Handles incoming Firebase Cloud Messaging messages by rebuilding the data map from the raw
 * bundle when it is absent and deriving the notification from that bundle, and logs each new
 * registration token.
 */
package com.draralix.CameraApp.store.notification;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message){
        //提取数据
        if (message.data == null) {
            // Only string values are kept, minus keys starting with google. or gcm. and the from,
            // message_type and collapse_key entries; e.g. a bundle with from and score="5" yields
            // a map holding only score.
            Bundle bundle = message.bundle;
            ArrayMap<String, String> data = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // 跳过系统保留的键
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, stringValue);
                    }
                }
            }
            // Assigning the map makes the null check above skip this rebuild on later calls for
            // the same message.
            message.data = data;
        }
        message.data.size();
        //提取通知信息
        if (message.notification == null && NotificationParams.isNotification(message.bundle)) {
            // Built only when none exists and the bundle carries notification parameters, so
            // data-only messages keep a null notification.
            message.notification = new RemoteMessage.Notification(message.bundle, null);
        }
        RemoteMessage.Notification notification = message.notification;
    }

    // 应用实例注册令牌的时回调
    @Override
    public void onNewToken(String token) {
        Log.e("NEW_TOKEN", token);
    }
}
