/*
 * Wraps ad banner content so that, once the shared ClickableAdLimit instance reports its limit
 * reached, every touch stops at this layout and never reaches the child views; below the limit,
 * touches pass through.
 */
package com.tallatix.av.weplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tallatix.av.weplate.utils.ads.limit.ClickableAdLimit;

public class AdBannerRootView extends RelativeLayout {

    public AdBannerRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldInterceptTouch = false;

        // Checked on each touch, so the block applies as soon as the limit state changes.
        if (ClickableAdLimit.getInstance().isLimitReached()) {
            shouldInterceptTouch = true;
        }

        return shouldInterceptTouch;
    }

}
