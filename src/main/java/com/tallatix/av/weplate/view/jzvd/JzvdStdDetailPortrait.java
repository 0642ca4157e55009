package com.tallatix.av.weplate.view.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Preview player of the detail pages; tells its listener when the video starts playing, so the
 * page can drop its cover and loading bar.
 */
public class JzvdStdDetailPortrait extends JzvdStd {

    public interface OnPlayingListener {
        void onPlaying();
    }

    private OnPlayingListener listener;

    public JzvdStdDetailPortrait(Context context) {
        super(context);
    }

    public JzvdStdDetailPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnPlayingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (listener != null) {
            listener.onPlaying();
        }
    }
}
