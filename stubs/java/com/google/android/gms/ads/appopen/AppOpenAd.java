/*
 * Stand-in for the Google Mobile Ads SDK 19.x: the app-open ad. A load completes on the main
 * thread; showing it displays nothing and reports the ad shown and then dismissed.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation, AppOpenAdLoadCallback loadCallback) {
        AppOpenAd ad = new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                });
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAppOpenAdLoaded(ad));
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
