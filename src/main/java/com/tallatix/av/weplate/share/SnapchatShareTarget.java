package com.tallatix.av.weplate.share;

import android.app.Activity;

import app.util.AppUtils;

import com.dorberel.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.dorberel.kit.sdk.creative.exceptions.SnapVideoLengthException;

import java.io.File;

/**
 * Not intent-based, so ShareTarget routes text and file shares to the Snapchat kit calls below.
 */
public class SnapchatShareTarget extends ShareTarget {

    public SnapchatShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
        com.dorberel.kit.sdk.j.d.a snapSharer = com.dorberel.kit.sdk.b.b(activity);
        com.dorberel.kit.sdk.j.g.a mediaItem = new com.dorberel.kit.sdk.j.g.c_2();
        // channelName goes through h, as in the file share, and shareText through g.
        mediaItem.h(channelName);
        mediaItem.g(shareText);
        snapSharer.a(mediaItem);
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        com.dorberel.kit.sdk.j.d.a snapSharer = com.dorberel.kit.sdk.b.b(activity);
        com.dorberel.kit.sdk.j.f.b fileHolderFactory = com.dorberel.kit.sdk.b.c(activity);

        // If the kit rejects the file for its size or video length, nothing is sent. The exception
        // message is shown as a long toast.
        try {
            com.dorberel.kit.sdk.j.g.a mediaItem = new com.dorberel.kit.sdk.j.g.d_2(fileHolderFactory.a(file));
            mediaItem.h(channelName);
            snapSharer.a(mediaItem);

        } catch (SnapMediaSizeException  | SnapVideoLengthException  e) {
            e.printStackTrace();
            AppUtils.showLongToast(e.getMessage());
        }
    }

    @Override
    public String getTargetPackage() {
        return "com.snapchat.android";
    }

    @Override
    public boolean isIntentBased() {
        return false;
    }
}
