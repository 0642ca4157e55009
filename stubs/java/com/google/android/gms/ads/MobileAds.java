/*
 * Stand-in for the Google Mobile Ads SDK 19.x: starting the SDK. There is nothing to start, so it
 * reports completion on the main thread, as the SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
