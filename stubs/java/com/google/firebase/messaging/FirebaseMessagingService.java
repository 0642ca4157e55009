/*
 * Stand-in for Firebase Cloud Messaging (not served by any registry here): the service that
 * receives pushed messages and new tokens. Nothing pushes here; a caller (a test) hands a
 * RemoteMessage to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
