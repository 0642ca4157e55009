package com.tallatix.av.weplate.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.tallatix.av.weplate.utils.ads.AdUnitIds;
import com.tallatix.av.weplate.utils.ads.InterstitialAdManager;

/**
 * Launcher screen: shows the splash interstitial once it has loaded, then opens Home with the
 * launch extras (a push's tray extras among them) and closes itself. A member, the daily limit or
 * ads not initialized yet load nothing and call no listener, so Home also opens after a short wait.
 */
public class SplashActivity extends AppCompatActivity {
    private static final long AD_WAIT_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable startHome = this::startHome;
    private boolean homeStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAdManager.loadInterstitial(this, AdUnitIds.getSplashAdUnit(), new AdListener() {
            @Override
            public void onAdLoaded() {
                // Home waits for the shown ad to close; an ad that loads after Home opened is kept.
                if (!homeStarted && InterstitialAdManager.showInterstitial(SplashActivity.this, AdUnitIds.getSplashAdUnit())) {
                    handler.removeCallbacks(startHome);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                startHome();
            }

            @Override
            public void onAdClosed() {
                startHome();
            }
        });
        handler.postDelayed(startHome, AD_WAIT_MILLIS);
    }

    private void startHome() {
        if (homeStarted) {
            return;
        }
        homeStarted = true;
        handler.removeCallbacks(startHome);
        Bundle extras = getIntent().getExtras();
        HomeActivity.startWithExtras(this, extras != null ? extras : new Bundle());
        finish();
    }
}
