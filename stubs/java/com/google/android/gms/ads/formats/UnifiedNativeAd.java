/*
 * Stand-in for the Google Mobile Ads SDK 19.x: a loaded native ad. The stand-in carries no
 * content; TemplateView shows a placeholder for it and passes a tap on to performClick.
 */
package com.google.android.gms.ads.formats;

import android.os.Bundle;

public abstract class UnifiedNativeAd {

    public abstract void performClick(Bundle clickData);

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
