package com.tallatix.av.weplate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.tallatix.av.weplate.AppStart;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import com.tallatix.av.weplate.utils.ads.InterstitialAdManager;

import app.util.PrefCache;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher screen shows the splash interstitial, then opens Home with the launch extras once
 * the ad closes; a member gets no ad, and Home opens after the splash's wait.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void clearPurchases() {
        BillingClient.clearPurchases(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher activity as a push's tray tap would, once the app's start-up has run. */
    private static Activity launch() throws Exception {
        AppStart.await();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("type", "103");
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    private static void assertHomeOpened(Activity splash) {
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("103", home.getStringExtra("type"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashInterstitialShowsThenHomeOpens() throws Exception {
        Activity splash = launch();
        // the ad loads, shows and closes without the splash's wait running out
        ShadowLooper.idleMainLooper();

        assertHomeOpened(splash);
        // the shown ad is spent
        assertFalse(InterstitialAdManager.showInterstitial(splash, AdUnitIds.getSplashAdUnit()));
    }

    @Test
    public void aMemberGetsNoAdAndHomeOpensAfterTheWait() throws Exception {
        BillingClient.recordPurchase(RuntimeEnvironment.getApplication(), "sku_year", BillingClient.SkuType.SUBS);
        AppStart.await();
        // The purchase was made after the membership check at start; the app sees it once its
        // membership cache has run out.
        PrefCache.put("BILLING_TIME", 0L);
        Activity splash = launch();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertHomeOpened(splash);
    }
}
