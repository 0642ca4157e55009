/*
 * Opens BillingActivity under Robolectric once the app's start-up has finished, and checks what it
 * shows to a non-member and to a member whose purchase was recorded in BillingClient beforehand.
 * The main looper is idled after setup and after each click, so posted billing callbacks run
 * before the assertions. clearPurchases runs after every test, so a recorded purchase does not
 * carry into the next one.
 */
package com.tallatix.av.weplate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.brimerex.video.editor.mvmaker.R;
import com.tallatix.av.weplate.AppStart;
import com.tallatix.av.weplate.billing.BillingManager;

import app.util.PrefCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    @After
    public void clearPurchases() {
        BillingClient.clearPurchases(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsThePricesAndAPurchaseEndsUnpaid() throws Exception {
        AppStart.await();
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("$4.99 per month", ((TextView) activity.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("$29.99 per year", ((TextView) activity.findViewById(R.id.tv_year)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_month).getVisibility());

        // Starts the monthly purchase without completing it: the activity stays open, sets no OK
        // result and membership stays off.
        activity.findViewById(R.id.btn_month).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(BillingManager.isMember());

        // The terms link must open WebViewActivity.
        HomeActivityTest.click(activity.findViewById(R.id.btn_terms));
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberGetsNoOffers() throws Exception {
        BillingClient.recordPurchase(RuntimeEnvironment.getApplication(), "sku_year", BillingClient.SkuType.SUBS);
        AppStart.await();
        // The purchase was made after the membership check at start; the app sees it once its
        // 21 h membership cache has run out.
        PrefCache.put("BILLING_TIME", 0L);
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(BillingManager.isMember());
        // A member sees neither purchase button; INVISIBLE hides them but keeps their space in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_month).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_year).getVisibility());
    }
}
