/*
 * Feeds data messages to YFirebaseMessagingService.onMessageReceived and inspects the
 * notifications posted to Robolectric's NotificationManager shadow. A tap is simulated by taking
 * the intent saved in a notification's PendingIntent, starting RoutingActivity with it, and
 * reading which screen that opens. push builds the message from its type and content and returns
 * every notification posted so far.
 */
package com.tallatix.av.weplate.utils.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.tallatix.av.weplate.ui.activity.BillingActivity;
import com.tallatix.av.weplate.ui.activity.DetailPortraitActivity;
import com.tallatix.av.weplate.ui.activity.HomeActivityTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YFirebaseMessagingServiceTest {

    /**
     * The list comes from the application's shared manager, so it holds what earlier calls in the
     * same test posted as well.
     */
    private List<Notification> push(String type, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("content", content);
        // setupService creates a fresh service for each message.
        Robolectric.setupService(YFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("test").setData(data).build());
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aPushedTemplatePostsANotificationThatOpensItsDetailThroughRoutingActivity() {
        // The resId is larger than an int can hold, so the detail screen must read it as a long.
        List<Notification> posted = push("101", "{\"resId\":12345678901,\"typeId\":[]}");

        assertEquals(1, posted.size());
        // Robolectric's PendingIntent shadow gives back the intent the notification will fire when
        // tapped.
        Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(RoutingActivity.class.getName(), intent.getComponent().getClassName());

        RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class, intent).setup().get();
        Intent next = shadowOf(routing).getNextStartedActivity();
        assertEquals(DetailPortraitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12345678901L, next.getLongExtra("resId", 0));
        // RoutingActivity finishes itself after handing off to the next screen.
        assertTrue(routing.isFinishing());
    }

    @Test
    public void theTrayOpensTheLatestPushThatReplacedAnEarlierOne() {
        push("101", "{\"resId\":12345678901,\"typeId\":[]}");
        // A second push replaces the first, so one notification remains, and a tap on it follows
        // the newer type, 103, to BillingActivity.
        List<Notification> posted = push("103", "");

        assertEquals(1, posted.size());
        Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class, intent).setup().get();
        assertEquals(BillingActivity.class.getName(), shadowOf(routing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutATypeIsDropped() {
        // Both an empty type and "0" post nothing.
        assertTrue(push("", "{}").isEmpty());
        assertTrue(push("0", "{}").isEmpty());
    }

    @Test
    public void aPushWhosePictureCannotBeLoadedIsPostedWithoutIt() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("type", "103");
        Robolectric.setupService(YFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("test").setData(data)
                .setNotification(new RemoteMessage.Notification("Sale", "Half price", Uri.parse("http://127.0.0.1:1/sale.png"))).build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The picture is loaded off the main thread, so the count is polled until the notification
        // shows up.
        HomeActivityTest.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
    }
}
