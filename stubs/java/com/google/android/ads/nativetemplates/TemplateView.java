/*
 * Stand-in for Google's native-ad templates sample (nativetemplates, never published as a
 * library): a view that lays out a native ad. The stand-in ads have no content, so it shows a
 * plain "Ad" placeholder on the style's background, and passes a tap on to the ad.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private final TextView placeholder;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (80 * getResources().getDisplayMetrics().density));
        placeholder.setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.performClick(new Bundle());
            }
        });
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            placeholder.setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
