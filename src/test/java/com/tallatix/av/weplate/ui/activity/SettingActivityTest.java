/*
 * Drives SettingActivity under Robolectric with the click and waitUntil helpers shared from
 * HomeActivityTest, and judges each row by what the activity starts, toasts or shows. The first
 * test clicks four rows in a fixed order and keeps the privacy row's intent to open
 * WebViewActivity with it, then checks cache clearing and the update dialog. The second seeds a
 * video file and a share target, shows two dialogs, recreates the activity, and finds the restored
 * fragments by the tags they were shown with.
 */
package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.click;
import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.share.ShareTargetTest;
import com.tallatix.av.weplate.ui.fragment.dialog.ShareComposeDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.UpdateAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The settings rows open their screens (the privacy policy as a web page), the cache is cleared,
 * and the update row asks the server with the app's version and shows the answer; an update prompt
 * and a video's share sheet keep what they show when the screen turns.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows and screens are parallel arrays, so index i of one pairs with index i of the other;
        // a new row needs its screen at the same position.
        int[] rows = {R.id.ll_my_video, R.id.ll_feedback, R.id.ll_privacy_policy, R.id.layout_user};
        Class<?>[] screens = {MyWorksActivity.class, FeedbackActivity.class, WebViewActivity.class, BillingActivity.class};
        Intent privacy = null;
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            // getNextStartedActivity pops the queue of started intents, so each click's intent is
            // taken before the next click; a row that starts nothing gives null and fails at
            // getComponent.
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the privacy row's intent is kept; every other pass leaves privacy as it was.
            privacy = rows[i] == R.id.ll_privacy_policy ? started : privacy;
        }
        // The page is built from the intent the row really sent, so the title and URL checked
        // below come from the extras SettingActivity put in it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The loaded URL is compared with the intent's "url" extra rather than with a fixed
        // address.
        assertEquals(privacy.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(settings.findViewById(R.id.ll_clean));
        // The toast is the only visible result of clearing, so the check polls for its text.
        waitUntil(() -> "Cache cleared".equals(ShadowToast.getTextOfLatestToast()));

        // the server's latest version is the app's own
        click(settings.findViewById(R.id.ll_update));
        // The dialog is added only after the server answers, so the fragment list is polled until
        // an UpdateAppDialog is in it.
        waitUntil(() -> settings.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateAppDialog));
        UpdateAppDialog update = (UpdateAppDialog) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpdateAppDialog).findFirst().get();
        // Runs the pending main-thread work so the dialog's tip text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have the latest version", ((TextView) update.getView().findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void anUpdatePromptAndAVideosShareSheetKeepTheirContentWhenTheScreenTurns() throws Exception {
        // The expected content URI at the end ends in exports/work.mp4, so it depends on the
        // FileProvider path that covers this "MV Maker" folder.
        File video = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "MV Maker/work.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[1024]);
        ShareTargetTest.install("com.example.player");
        // FileProvider keeps its path strategies in this static map, so clearing it makes the
        // provider read its paths in this test's environment instead of reusing an earlier test's.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // The visible btn_right and the "2.0" text checked after the turn both come from these
        // constructor arguments, so they must survive recreation.
        new UpdateAppDialog(true, "2.0").show(controller.get().getSupportFragmentManager(), "update");
        new ShareComposeDialog().setFile(video).setCaption("#MVmaker").show(controller.get().getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate tears the activity down and rebuilds it as a configuration change would; the
        // FragmentManager restores the dialogs under the tags "update" and "share".
        SettingActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        View update = turned.getSupportFragmentManager().findFragmentByTag("update").getView();
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_right).getVisibility());
        assertEquals("2.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        turned.getSupportFragmentManager().findFragmentByTag("share").getView().findViewById(R.id.iv_share_more).performClick();
        // The button starts a chooser, and the chooser's EXTRA_INTENT holds the send intent that
        // carries the stream.
        Intent send = shadowOf(turned).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The authority is the app's package plus ".fileprovider", and "exports" maps the folder
        // from the setup, so work.mp4 becomes …/exports/work.mp4; the dialog must still hold its
        // file after the turn.
        assertEquals("content://com.brimerex.video.editor.mvmaker.fileprovider/exports/work.mp4",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
