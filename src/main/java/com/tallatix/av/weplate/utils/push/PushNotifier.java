/*
 * Turns a push message into a system notification and sends taps on it to RoutingActivity.
 * showNotification builds the routing intent from type and content. It then either posts at once
 * or first loads the image URL through Glide as a Bitmap and posts from the load callback.
 * postNotification wraps the intent in a PendingIntent, creates the channel on Android 8 and
 * later, and posts under one fixed notification id. getTypeFromIntent, getContentFromIntent and
 * handleIntent read type and content back from an incoming intent, and they restart routing when a
 * non-zero type is found.
 */
package com.tallatix.av.weplate.utils.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tallatix.av.weplate.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brimerex.video.editor.mvmaker.R;

public class PushNotifier {

    /**
     * RoutingActivity reads both extras back, with type as an int and content as a String.
     */
    private static Intent createIntent(Context context, int type, String content) {
        Intent intent = new Intent(context, RoutingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        return intent;
    }

    public static String getContentFromIntent(Intent intent) {
        // A null intent, missing extras and any failure while reading all give the empty string,
        // so this method never returns null.
        if (intent == null) {
            return "";
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                return extras.getString("content", "");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FirebaseMessage", "e = " + e.toString());
            }
        }
        return "";
    }

    public static void showNotification(final Context context, final int type, final String content, final String title, final String body, final String imageUrl) {
        final Intent intent = createIntent(context, type, content);
        if (TextUtils.isEmpty(imageUrl)) {
            // With no image URL the notification is posted at once, without a big picture.
            postNotification(intent, title, body, null);
        } else {
            // load the image first, then post the notification with it
            Glide.with(App.getInstance()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                // With an image URL, the notification is posted from this callback once a bitmap
                // arrives, or without a picture when the image cannot be loaded.
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // The loaded bitmap becomes the expanded big picture of the notification.
                    PushNotifier.postNotification(intent, title, body, bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed image load still posts the notification, only without the picture.
                    PushNotifier.postNotification(intent, title, body, null);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {
                }
            });
        }
    }

    public static void startRoutingActivity(Context context, int type, String content) {
        try {
            Intent intent = createIntent(context, type, content);
            // A null from resolveActivity means no activity matches the intent, and the launch is
            // then skipped instead of failing.
            if (intent != null && intent.resolveActivity(App.getInstance().getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleIntent(Context context, Intent intent) {
        int typeFromIntent = getTypeFromIntent(intent);
        // Zero stands for a missing or unreadable type, so such intents are ignored.
        if (typeFromIntent != 0) {
            startRoutingActivity(context, typeFromIntent, getContentFromIntent(intent));
        }
    }

    public static int getTypeFromIntent(Intent intent) {
        if (intent == null) {
            Log.d("FirebaseMessage", "getType : intent == null");
            return 0;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // The type extra is read as a String and parsed, e.g. "101" gives 101. A missing
                // key falls back to "0" and so to 0, and text such as "abc" throws
                // NumberFormatException and yields 0.
                return Integer.parseInt(extras.getString("type", "0"));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FirebaseMessage", "e = " + e.toString());
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static void postNotification(Intent intent, String title, String text, Bitmap bitmap) {
        // The method takes no context, so the application instance supplies the resources and
        // system services.
        Context context = App.getInstance();
        // From Android 12 one of FLAG_IMMUTABLE or
        // FLAG_MUTABLE must be given as well. FLAG_UPDATE_CURRENT puts this push's extras into a
        // pending intent still held for an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The app logo is cast to BitmapDrawable, which requires that resource to load as a bitmap
        // drawable.
        Bitmap largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.logo)).getBitmap();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "").setSmallIcon(R.drawable.icon_notification).setContentTitle(title).setContentText(text).setLargeIcon(largeIcon).setAutoCancel(true);
        if (bitmap != null) {
            // Passing null to bigLargeIcon hides the large icon while the big picture is expanded.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null));
        }
        NotificationCompat.Builder notificationBuilder = builder.setSound(defaultUri).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, a channel must exist before posting, and creating one whose id
            // already exists adds no duplicate.
            notificationManager.createNotificationChannel(new NotificationChannel("", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every post uses id 0, so a new push replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
