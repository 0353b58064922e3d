/*
 * Stand-in for Firebase Cloud Messaging's service (the push server is not rebuilt here): a start
 * intent carries the message. Its "title" and "body" extras make the notification part, when
 * either is given; every other string extra is data.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.collection.KeyValueMap;
import app.push.PushMessage;

public abstract class FirebaseMessagingService extends Service {
    public abstract void c(PushMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            KeyValueMap data = new KeyValueMap();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Reads plain title and body extras, while real FCM messages carry notification
                // fields under gcm.notification keys.
                if (value instanceof String && !key.equals("title") && !key.equals("body")) {
                    data.put(key, (String) value);
                }
            }
            String title = extras.getString("title");
            String body = extras.getString("body");
            c(new PushMessage(data, title == null && body == null ? null : new PushMessage.Notification(title, body)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
