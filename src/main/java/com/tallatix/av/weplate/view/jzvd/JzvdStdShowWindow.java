package com.tallatix.av.weplate.view.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Player of the mixer screen for a finished video.
 */
public class JzvdStdShowWindow extends JzvdStd {

    public JzvdStdShowWindow(Context context) {
        super(context);
    }

    public JzvdStdShowWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
