/*
 * Shows app-open ads to non-member users when the app comes back to the foreground. The
 * constructor subscribes to the process lifecycle and to every activity's lifecycle. Activity
 * callbacks keep currentActivity pointing at the latest started or resumed screen, and the process
 * ON_START event runs showAdIfAvailable. That method passes a chain of gates; when the cached ad
 * or the current screen blocks it, it calls loadAd, which caches the loaded ad and its load time.
 * Dismissing a shown ad clears the cache and preloads the next one.
 */
package com.tallatix.av.weplate.utils.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.util2.ConfigRepository;
import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;
import com.tallatix.av.weplate.utils.ads.limit.OpenAdLimit;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AdAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance shares it; it becomes true when the ad appears full screen and
     * false when the ad is dismissed.
     */
    private static boolean isShowingAd = false;
    private static String adUnitId;
    private Application application;
    private Activity currentActivity;
    //接下来不展示开屏广告的次数
    public static int noDisplayCount = 0;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Wall-clock milliseconds when appOpenAd was loaded. It stays 0 until the first load, which
     * makes isLoadedWithinHours false.
     */
    private long loadTime = 0;
    /**
     * Milliseconds of the last show attempt; starting at 0 lets the first call pass the interval
     * check.
     */
    private long lastShowTime = 0;
    private long showIntervalSeconds = 180;

    public AdAppOpenManager(Application application) {
        // A member gets an instance that registers nothing, so onStart and the activity callbacks
        // never reach it.
        if (BillingManager.isMember())return;
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adUnitId = AdUnitIds.getAppOpenId();
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isActivityAllowed(){
        if (currentActivity != null){
            String currentActName = currentActivity.getLocalClassName();
            // Matches substrings of the local class name, so any activity whose name contains one
            // of these words also blocks the ad; with no current activity the check passes.
            if (currentActName.contains("SplashActivity") ||
                    currentActName.contains("BillingActivity") ||
                    currentActName.contains("AdActivity")){
                return false;
            }
        }
        return true;
    }

    private boolean isLoadedWithinHours(long hours) {
        Date dateTime = new Date();
        // Example: hours 4 gives 4 * 3600 * 1000 = 14,400,000 ms, so an ad loaded 4 h 1 min ago
        // counts as expired.
        return dateTime.getTime() - loadTime < (hours * 3600 * 1000);
    }

    public void loadAd() {
        // Returns early while an unexpired ad is cached, so a usable ad is never replaced.
        if (isAdAvailable())return;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                AdAppOpenManager.this.appOpenAd = ad;
                loadTime = (new Date()).getTime();
                Log.d("AdAppOpenManager", "onAppOpenAdLoaded");
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AdAppOpenManager", "onAppOpenAdFailedToLoad : " + loadAdError.toString());
            }
        };

        AdRequest adRequest = createAdRequest();
        //1：竖屏
        AppOpenAd.load(application, adUnitId, adRequest, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithinHours(4);
    }

    public void showAdIfAvailable(){
        // Each call made while the count is positive uses up one skip, e.g. a count of 2
        // suppresses the next two foreground returns. This check runs even before the membership
        // check.
        if (noDisplayCount > 0){
            Log.d("AdAppOpenManager", "Can not show ad : noDisplayCount = " + noDisplayCount);
            noDisplayCount--;
            return;
        }
        if (BillingManager.isMember()){
            Log.d("AdAppOpenManager", "Can not show ad : user is VIP");
            return;
        }
        if (OpenAdLimit.getInstance().isLimitReached()){
            Log.d("AdAppOpenManager", "Can not show ad : ad is limit by show upper");
            return;
        }
        if (ClickableAdLimit.getInstance().isLimitReached()){
            Log.d("AdAppOpenManager", "Can not show ad : ad is limit by click upper");
            return;
        }
        //开屏广告展示间隔
        showIntervalSeconds = ConfigRepository.getAdControlInfo().getOpen().getShowInterval();
        // The config value is in seconds; e.g. an interval of 180 s rejects a call made 120,000 ms
        // after the last show.
        if ((System.currentTimeMillis() - lastShowTime) < showIntervalSeconds * 1000L){
            Log.d("AdAppOpenManager", "Less than " + showIntervalSeconds + " s from last show");
            return;
        }

        // Only this branch triggers a reload; calls stopped by the earlier gates leave the cache
        // untouched.
        if (appOpenAd == null || isShowingAd || !isAdAvailable() || !isActivityAllowed()) {
            Log.d("AdAppOpenManager", "Can not show ad : isShowingAd = "+ isShowingAd + ", isAdAvailable = " + isAdAvailable() +", isActivityCanShow = " + isActivityAllowed());
            loadAd();
            return;
        }

        Log.d("AdAppOpenManager", "Will show ad.");
        FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) { }
            @Override
            public void onAdShowedFullScreenContent() { isShowingAd = true; }
        };
        // The show time and the OpenAdLimit count are recorded before show() is called, and
        // onAdFailedToShowFullScreenContent does nothing, so both still apply when showing fails.
        lastShowTime = System.currentTimeMillis();
        OpenAdLimit.getInstance().increment();
        appOpenAd.show(currentActivity, contentCallback);


    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) { }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed activity clears the reference, not only the current one; the next start or
        // resume sets it again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) { }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) { }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) { }

    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts after all of them
     * were stopped, which makes this the foreground trigger.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AdAppOpenManager", "onStart");
    }
}
