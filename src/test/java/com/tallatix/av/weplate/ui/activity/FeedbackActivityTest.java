/*
 * Drives FeedbackActivity under Robolectric. One test fills the contact and description fields and
 * waits for the activity to finish after commit. The other walks a picture slot through the
 * storage permission request, the gallery pick and the background load. That test swaps RxJava's
 * io scheduler for a TestScheduler, so io work runs only when triggerActions is called, which lets
 * it check the slot is still empty after the main thread has run. The handler is reset in finally,
 * so later code gets the normal io scheduler again.
 */
package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.view.feedback.FeedbackAddView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A filled feedback form is sent to the server, and the screen closes after its success; a picture
 * slot asks for storage, then fills with the picture picked from the gallery, read and compressed
 * off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void filledFormIsSentAndTheScreenCloses() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_connect)).setText("me@example.com");
        ((EditText) feedback.findViewById(R.id.edit_des)).setText("The covers load slowly.");
        feedback.findViewById(R.id.btn_commit).performClick();
        // Sending completes asynchronously, so the test waits for the activity to finish rather
        // than checking at once.
        waitUntil(feedback::isFinishing);
    }

    @Test
    public void addImageAsksForStorageThenFillsTheSlotWithThePickedPicture() throws Exception {
        // A 40x30 picture placed in the media store by PicSelectorActivityTest's helper; its first
        // URI is what the gallery pick returns.
        Uri picture = PicSelectorActivityTest.mediaStoreHolds(40, 30).get(0);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FeedbackAddView slot = feedback.findViewById(R.id.feed_add_0);

        slot.addImage.performClick();
        // Idles the main looper so the click's permission request is actually made.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(feedback).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(feedback).grantPermissions(asked.requestedPermissions);
        // Granting in the shadow and then delivering the result by hand completes the request the
        // activity made, after which it starts the pick.
        feedback.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        TestScheduler io = new TestScheduler();
        // Installed after the pick has started and before its result arrives, so only the loading
        // of the picture runs on it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
            // The first trigger runs the io work queued so far, and the idle runs what that work
            // posted to the main thread; the slot must still lack a valid image, so loading needs
            // a further io step.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            // the main thread only hands the picture on; the io scheduler reads and compresses it
            assertFalse(slot.hasValidImage());
            // The second trigger runs the read and the compression; the result reaches the slot
            // through the main thread, hence waitUntil.
            io.triggerActions();
            waitUntil(slot::hasValidImage);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
