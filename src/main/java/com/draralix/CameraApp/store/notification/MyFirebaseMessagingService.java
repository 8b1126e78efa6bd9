package com.draralix.CameraApp.store.notification;

import android.os.Bundle;
import android.util.Log;

import c.d.c.i.b_2;
import c.d.c.i.e_2;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void a(b_2 message){
        //提取数据
        if (message.b_4 == null) {
            Bundle bundle = message.a;
            b.f.b_2<String, String> data = new b.f.b_2<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only String values are kept; other value types are dropped silently.
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // 跳过系统保留的键
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, stringValue);
                    }
                }
            }
            // The filtered map is stored on the message, so later reads reuse it instead of
            // rebuilding it from the bundle.
            message.b_4 = data;
        }
        message.b_4.size();
        //提取通知信息
        if (message.c_4 == null && e_2.b(message.a)) {
            message.c_4 = new b_2.a_2(message.a, null);
        }
        b_2.a_2 notification = message.c_4;
    }

    // 应用实例注册令牌的时回调
    @Override
    public void b(String token) {
        Log.e("NEW_TOKEN", token);
    }
}
