/*
 * Caches one InterstitialAd per ad-unit string in a static map, loads it on request for
 * non-members under the click limit, and shows it once it is ready. loadInterstitial and
 * showInterstitial both go through getOrCreateAd, so the object loaded earlier is the one shown
 * later. That object keeps the context it was first created with.
 */
package com.tallatix.av.weplate.utils.ads;

import android.content.Context;
import android.util.Log;

import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
    /**
     * Keyed by the whole "id,label" string, so two labels with the same id get separate ads.
     */
    private static Map<String, InterstitialAd> interstitialAds = new HashMap<>();

    private static InterstitialAd getOrCreateAd(Context context, String adUnitIds) {
        InterstitialAd interstitialAd;
        if ((interstitialAd = interstitialAds.get(adUnitIds)) == null) {
            interstitialAd = createAd(context, adUnitIds);
            interstitialAds.put(adUnitIds, interstitialAd);
        }else {
            Log.d("AdInterstitialManager", adUnitIds + " inited");
        }
        return interstitialAd;
    }

    private static InterstitialAd createAd(Context context, String adUnitIds) {
        Log.d("AdInterstitialManager", adUnitIds + " initAd");
        InterstitialAd interstitialAd = new InterstitialAd(context);
        // Only the part before the first comma is used as the ad unit id.
        String args[] = adUnitIds.split(",");
        interstitialAd.setAdUnitId(args[0]);
        return interstitialAd;
    }

    public static void loadInterstitial(Context context, String adUnitIds, AdListener listener) {
        if (!AdUnitIds.mobileAdsInitialized) {
            Log.e("AdInterstitialManager", adUnitIds + " MobileAds initialize failed");
            return;
        }
        if (BillingManager.isMember()) {
            Log.e("AdInterstitialManager", adUnitIds + " is member");
            return;
        }
        if (ClickableAdLimit.getInstance().isLimitReached()){
            return;
        }
        InterstitialAd interstitialAd = getOrCreateAd(context, adUnitIds);
        // A null listener keeps whichever listener was set earlier for this ad.
        if (listener != null) {
            interstitialAd.setAdListener(listener);
        }
        // Skips a new request while one is in flight or while a loaded ad is waiting to be shown.
        if (interstitialAd.isLoaded() || interstitialAd.isLoading()) {
            return;
        }
        requestAd(interstitialAd, adUnitIds);
    }

    private static void requestAd(InterstitialAd interstitialAd, String adUnitIds) {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("AdInterstitialManager", adUnitIds + " loadAd");
        interstitialAd.loadAd(adRequest);
    }

    public static boolean showInterstitial(Context context, String adUnitIds) {
        // Calling this before any load creates an unloaded ad, so the result is false. Membership
        // and the click limit are not checked when showing.
        InterstitialAd interstitialAd = getOrCreateAd(context, adUnitIds);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.d("AdInterstitialManager", adUnitIds + " show true");
            return true;
        }
        Log.d("AdInterstitialManager", adUnitIds + " show false");
        return false;
    }

}
