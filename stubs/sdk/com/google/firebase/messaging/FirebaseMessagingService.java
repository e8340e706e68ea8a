// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is an AAR):
// an android.app.Service that FCM would hand new tokens and messages to. No FCM server is reachable,
// so nothing calls these here but a test.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {}

    public void onMessageReceived(RemoteMessage message) {}
}
