/*
 * Loads and shows a rewarded ad through RewardedAdManager on a plain Robolectric activity and
 * records the callbacks in events. The first test checks the callback order and that a loaded ad
 * shows only once. The second records a subscription and expires the membership cache, so the
 * manager loads nothing. Purchases are cleared after each test so member state does not carry into
 * the next.
 */
package com.tallatix.av.weplate.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tallatix.av.weplate.AppStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.PrefCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdManagerTest {

    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            events.add("loaded");
        }
    };

    private final RewardedAdCallback showCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            events.add("opened");
        }

        @Override
        public void onUserEarnedReward(RewardItem reward) {
            // The amount is part of the entry, so the expected "reward 1" also fixes the reward
            // amount at 1.
            events.add("reward " + reward.getAmount());
        }

        @Override
        public void onRewardedAdClosed() {
            events.add("closed");
        }
    };

    @After
    public void clearPurchases() {
        BillingClient.clearPurchases(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadsAndShowsOnceCallingBackOpenedRewardClosed() throws Exception {
        // The manager is used only after the app's start-up has finished.
        AppStart.await();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RewardedAdManager.loadRewardedAd(activity, AdUnitIds.getRewardedAdUnit(), loadCallback);
        // Idling delivers the load callback before the show is tried.
        ShadowLooper.idleMainLooper();
        assertTrue(RewardedAdManager.showRewardedAd(activity, AdUnitIds.getRewardedAdUnit(), showCallback));
        ShadowLooper.idleMainLooper();

        // The opening, the reward and the closing all run in the one idle after show, in this
        // order.
        assertEquals(Arrays.asList("loaded", "opened", "reward 1", "closed"), events);
        // The ad was used by the first show, so a second show without a new load returns false.
        assertFalse(RewardedAdManager.showRewardedAd(activity, AdUnitIds.getRewardedAdUnit(), showCallback));
    }

    @Test
    public void aMemberGetsNoAd() throws Exception {
        BillingClient.recordPurchase(RuntimeEnvironment.getApplication(), "sku_month", BillingClient.SkuType.SUBS);
        AppStart.await();
        // The purchase was made after the membership check at start; the app sees it once its
        // 21 h membership cache has run out.
        PrefCache.put("BILLING_TIME", 0L);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The load is attempted anyway; for a member it must call nothing back.
        RewardedAdManager.loadRewardedAd(activity, AdUnitIds.getRewardedAdUnit(), loadCallback);
        ShadowLooper.idleMainLooper();

        // Not even "loaded" is recorded, so no ad was fetched.
        assertTrue(events.isEmpty());
        assertFalse(RewardedAdManager.showRewardedAd(activity, AdUnitIds.getRewardedAdUnit(), showCallback));
    }
}
