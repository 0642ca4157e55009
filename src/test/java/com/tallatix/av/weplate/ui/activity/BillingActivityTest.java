package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.click;
import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.billing.BillingApi;

import app.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The subscription screen shows the store's prices; a purchase the store does not complete leaves
 * the screen open, and the terms open in the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Test
    public void showsPricesAndStaysOpenWithoutAPurchase() throws Exception {
        // the app connects to the store in its start-up task; the screen is opened once that is
        // done (BillingApi is one per process, so an earlier test's connection is no sign)
        ThreadPoolExecutor startup = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        Field connecting = BillingApi.class.getDeclaredField("connecting");
        connecting.setAccessible(true);
        waitUntil(() -> {
            try {
                return startup.getCompletedTaskCount() == startup.getTaskCount()
                        && BillingApi.getInstance().ready && !connecting.getBoolean(BillingApi.getInstance());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        TextView month = billing.findViewById(R.id.tv_month);
        waitUntil(() -> month.getText().toString().equals("$4.99 per month"));

        billing.findViewById(R.id.btn_month).performClick();
        // the store's answer (cancelled) arrives on the main thread
        ShadowLooper.idleMainLooper();
        assertFalse(billing.isFinishing());

        click(billing.findViewById(R.id.btn_terms));
        assertEquals(WebViewActivity.class.getName(), shadowOf(billing).getNextStartedActivity().getComponent().getClassName());
    }
}
