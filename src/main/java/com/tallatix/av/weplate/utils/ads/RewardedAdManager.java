package com.tallatix.av.weplate.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tallatix.av.weplate.billing.BillingManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.b0.c_2;
import com.google.android.gms.ads.b0.d_2;

public class RewardedAdManager {
    /**
     * A single slot: each load replaces the previous instance, so only the last requested unit can
     * be shown.
     */
    private static com.google.android.gms.ads.b0.b rewardedAd;

    private static com.google.android.gms.ads.b0.b createRewardedAd(Context context, String adUnitIds) {
        Log.d("RewardedAdManager", adUnitIds + " initAd");
        String args[] = adUnitIds.split(",");
        return new com.google.android.gms.ads.b0.b(context, args[0]) ;
    }

    /**
     * Unlike banners, interstitials and app-open ads, there is no ClickableAdLimit check here.
     */
    public static void loadRewardedAd(Activity activity, String adUnitIds, d_2 listener) {
        if (!AdUnitIds.mobileAdsInitialized) {
            Log.e("RewardedAdManager", adUnitIds + " MobileAds initialize failed");
            return;
        }
        if (BillingManager.isMember()) {
            Log.e("RewardedAdManager", adUnitIds + " is member");
            return;
        }
        rewardedAd = createRewardedAd(activity, adUnitIds);
        if (rewardedAd.a()){
            return;
        }
        AdRequest adRequest = new AdRequest.a().d();
        Log.d("RewardedAdManager", adUnitIds + " loadAd");
        rewardedAd.b(adRequest, listener);
    }

    public static boolean showRewardedAd(Activity activity, String adUnitIds, c_2 rewardedAdCallback) {
        // adUnitIds is only logged. The ad shown is whatever the last loadRewardedAd created.
        if (rewardedAd != null && rewardedAd.a()) {
            rewardedAd.c(activity, rewardedAdCallback);
            Log.d("RewardedAdManager", adUnitIds + " show true");
            return true;
        }
        Log.d("RewardedAdManager", adUnitIds + " show false");
        return false;
    }


}
