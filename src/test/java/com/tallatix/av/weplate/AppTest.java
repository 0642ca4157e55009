/*
 * Checks that the ad limits take the adControlInfo remote config value once app start-up has run,
 * and keep their built-in numbers when no value is set. The JSON is set as a default before
 * waiting on start-up, so start-up can read it.
 */
package com.tallatix.av.weplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;
import com.tallatix.av.weplate.utils.ads.limit.RewardAdLimit;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void clearRemoteValues() {
        // Cleared after each test so one test's JSON doesn't carry into another test's check of
        // the built-in limits.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    @Test
    public void theAdLimitsTakeTheRemoteConfigValues() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("adControlInfo",
                "{\"clickableAds\":{\"auto\":true,\"clickLimit\":1},\"open\":{\"auto\":true,\"showLimit\":2,\"showInterval\":60},"
                        + "\"reward\":{\"auto\":true,\"rewardLimit\":4}}"));
        AppStart.await();

        assertEquals(4, RewardAdLimit.getInstance().getLimit());
        ClickableAdLimit.getInstance().increment();
        // clickLimit is 1 in the JSON, so a single increment reaches the limit.
        assertTrue(ClickableAdLimit.getInstance().isLimitReached());
    }

    @Test
    public void withoutRemoteValuesTheBuiltInLimitsHold() throws Exception {
        AppStart.await();

        // With the defaults cleared, the built-in limits are 3 clicks and 10 rewards.
        assertEquals(3, ClickableAdLimit.getInstance().getLimit());
        assertEquals(10, RewardAdLimit.getInstance().getLimit());
    }
}
