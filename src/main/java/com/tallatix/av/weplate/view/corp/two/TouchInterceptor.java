package com.tallatix.av.weplate.view.corp.two;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Extend this class to plug custom logic into the handling of touch events.
 */
public abstract class TouchInterceptor {
    /**
     * The event is annotated non-null, so implementations need no null check.
     */
    public abstract boolean handleTouch(@NonNull MotionEvent event);
}
