/*
 * Loads and shows one rewarded ad, held in a static field, for non-member users. Each load builds
 * a new RewardedAd from the part of the unit string before the first comma and replaces the held
 * ad. showRewardedAd shows whatever is held if it has loaded.
 */
package com.tallatix.av.weplate.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tallatix.av.weplate.billing.BillingManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {
    private static RewardedAd rewardedAd;

    private static RewardedAd createRewardedAd(Context context, String adUnitIds) {
        Log.d("RewardedAdManager", adUnitIds + " initAd");
        String args[] = adUnitIds.split(",");
        return new RewardedAd(context, args[0]) ;
    }

    public static void loadRewardedAd(Activity activity, String adUnitIds, RewardedAdLoadCallback listener) {
        if (!AdUnitIds.mobileAdsInitialized) {
            Log.e("RewardedAdManager", adUnitIds + " MobileAds initialize failed");
            return;
        }
        if (BillingManager.isMember()) {
            Log.e("RewardedAdManager", adUnitIds + " is member");
            return;
        }
        // The previous ad object is dropped here, even if it had finished loading.
        rewardedAd = createRewardedAd(activity, adUnitIds);
        if (rewardedAd.isLoaded()){
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("RewardedAdManager", adUnitIds + " loadAd");
        rewardedAd.loadAd(adRequest, listener);
    }

    public static boolean showRewardedAd(Activity activity, String adUnitIds, RewardedAdCallback rewardedAdCallback) {
        // adUnitIds only appears in the log; the held ad is shown whichever id is passed. This
        // class checks the click limit nowhere.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(activity, rewardedAdCallback);
            Log.d("RewardedAdManager", adUnitIds + " show true");
            return true;
        }
        Log.d("RewardedAdManager", adUnitIds + " show false");
        return false;
    }


}
