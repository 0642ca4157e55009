/*
 * Creates one adaptive banner in a container for non-member users and loads it. It reports a
 * successful load to an optional listener and counts ad opens toward the shared click limit.
 * Callers pass the combined string from AdUnitIds, such as getBannerAdUnit().
 */
package com.tallatix.av.weplate.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBannerManager {

    public interface AdBannerListener {
        void onBannerLoaded(AdView adView);

        void onBannerFailed();
    }

    private static AdSize getAdSize(Context context) {
        // The width is given as 375 dp; the height follows from the SDK's anchored adaptive sizing
        // for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, 375);
    }

    public static void loadBanner(Context context, String adUnitIds, ViewGroup containerView,  AdBannerListener listener) {
        // Each gate returns without calling the listener, so a skipped banner is never reported.
        if (!AdUnitIds.mobileAdsInitialized) {
            Log.e("AdBannerManager", adUnitIds + " MobileAds initialize failed");
            return;
        }
        if (BillingManager.isMember()) {
            Log.d("AdBannerManager", adUnitIds + " is member");
            return;
        }
        if (ClickableAdLimit.getInstance().isLimitReached()){
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        // The unit string is "id,label"; only the part before the first comma is used as the ad
        // unit id.
        String args[] = adUnitIds.split(",");
        adView.setAdUnitId(args[0]);
        containerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onBannerLoaded(adView);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Each open counts toward ClickableAdLimit. Once that limit is reached, banner and
                // interstitial loads and app-open shows are blocked.
                ClickableAdLimit.getInstance().increment();
            }


            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) {
                    listener.onBannerFailed();
                }
            }
        });

    }

}
