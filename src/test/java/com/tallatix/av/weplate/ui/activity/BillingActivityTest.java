package com.tallatix.av.weplate.ui.activity;

import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.click;
import static com.tallatix.av.weplate.ui.activity.HomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.billing.BillingApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The subscription screen shows the store's prices; a purchase the store does not complete leaves
 * the screen open, and the terms open in the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @Test
    public void showsPricesAndStaysOpenWithoutAPurchase() throws Exception {
        // the app connects to the store at start; the screen is opened after that
        waitUntil(() -> BillingApi.getInstance().ready);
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
