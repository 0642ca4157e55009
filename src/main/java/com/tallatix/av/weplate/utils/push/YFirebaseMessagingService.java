/*
 * Receives Firebase Cloud Messaging pushes and takes the title, body and image URL from the
 * notification part and the type and content from the data part. It then passes them all to
 * PushNotifier.showNotification, and messages with no data are not shown.
 */
package com.tallatix.av.weplate.utils.push;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class YFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessage";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String imageUrl = "";
        String title;
        String body;
        // Without a notification part the title and body are empty, so only the data payload
        // drives the push.
        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
            if (notification.getImageUrl() != null) {
                imageUrl = notification.getImageUrl().toString();
            }
            Log.d(TAG, "title = " + title + ", body = " + body + ", imageUrl = " + imageUrl);
        } else {
            Log.d(TAG, "notification is null");
            title = "";
            body = "";
            imageUrl = "";
        }
        Map<String, String> data = remoteMessage.getData();
        if (data != null && data.size() > 0) {
            int type;
            try {
                // A missing type key passes null to parseInt, which throws, and the message is
                // then dropped.
                type = Integer.parseInt(data.get("type"));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "e = " + e.toString());
                return;
            }
            String content = data.get("content");
            Log.d(TAG, "type = " + type + ", content = " + content);
            // Zero is the value PushNotifier.getTypeFromIntent treats as no type, so it is
            // rejected here as well.
            if (type == 0) {
                Log.e(TAG, "type is undefined : " + type);
                return;
            }
            PushNotifier.showNotification(this, type, content, title, body, imageUrl);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The new token is only logged here.
        Log.d(TAG, "onNewToken: " + token);
    }
}
