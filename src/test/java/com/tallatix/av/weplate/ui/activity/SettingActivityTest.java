package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.click;
import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.ui.fragment.dialog.UpdateAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings rows open their screens, and the update row asks the server and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.ll_my_video, R.id.ll_feedback, R.id.ll_privacy_policy, R.id.layout_user};
        Class<?>[] screens = {MyWorksActivity.class, FeedbackActivity.class, WebViewActivity.class, BillingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        click(settings.findViewById(R.id.ll_update));
        waitUntil(() -> settings.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpdateAppDialog));
    }
}
