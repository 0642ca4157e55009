/*
 * An intent-based target, so ShareTarget sends text and files to the YouTube package through
 * ShareIntentHelper. The empty SDK methods are not reached from the base class.
 */
package com.tallatix.av.weplate.share;

import android.app.Activity;

import java.io.File;

public class YoutubeShareTarget extends ShareTarget {

    public YoutubeShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isIntentBased() {
        return true;
    }

    @Override
    public String getTargetPackage() {
        return "com.google.android.youtube";
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
    }
}
