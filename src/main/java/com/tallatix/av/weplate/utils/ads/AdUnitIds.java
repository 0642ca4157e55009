/*
 * Reads the ad unit ids from string resources and hands them out; three getters append a ",label"
 * suffix that consumers remove by splitting on the comma. The class also rotates the rewarded id
 * and holds the ads-SDK initialisation flag.
 */
package com.tallatix.av.weplate.utils.ads;

import app.util.PrefCache;

import com.tallatix.av.weplate.App;
import com.brimerex.video.editor.mvmaker.R;

public class AdUnitIds {
    /**
     * These are read during class initialisation, so App.getInstance() must already return the
     * application when this class is first touched.
     */
    private static final String splashInterstitialId = App.getInstance().getString(R.string.ad_interstitial_splash);
    private static final String bannerId = App.getInstance().getString(R.string.ad_banner);
    private static final String nativeHomeListId = App.getInstance().getString(R.string.ad_native_home_list);
    private static final String appOpenId = App.getInstance().getString(R.string.ad_app_open_id);

    private static final String rewardedId1 = App.getInstance().getString(R.string.ad_rewarded_id1);
    private static final String rewardedId2 = App.getInstance().getString(R.string.ad_rewarded_id2);
    private static final String rewardedId3 = App.getInstance().getString(R.string.ad_rewarded_id3);
    private static int rewardedIndex = -1;//轮询广告id索引
    private static final String [] rewardedIds = new String[]{rewardedId1, rewardedId2, rewardedId3};
    private static String currentRewardedId = rewardedId1;

    /**
     * The banner, interstitial and rewarded loaders check this and return early while it is false.
     */
    public static boolean mobileAdsInitialized = false;

    public static String getAppOpenId(){
        return appOpenId;
    }

    public static String getSplashAdUnit(){
        return splashInterstitialId + ",Ad_Splash";
    }

    public static String getBannerAdUnit(){
        return bannerId +",Ad_Banner";
    }

    public static String getRewardedAdUnit(){
        return currentRewardedId + ",Ad_RewardedAd";
    }

    public static String getNativeHomeListId(){
        return nativeHomeListId;
    }

    public static void rotateRewardedId(){
        if (PrefCache.get("isLoopRewardAd_Android", true)){
            // The index starts at -1, so the first rotation gives index 0 and keeps id1, the
            // second gives id2, the third id3, and then the cycle repeats. With the preference
            // false, the current id stays as it is.
            rewardedIndex ++ ;
            currentRewardedId = rewardedIds[rewardedIndex % rewardedIds.length];
        }
    }
}
