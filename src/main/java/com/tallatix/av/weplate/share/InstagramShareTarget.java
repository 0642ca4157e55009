/*
 * Shares a video file to other apps through a system chooser, using a plain file URI. Because
 * isIntentBased returns true, ShareTarget sends its shares through ShareIntentHelper rather than
 * the SDK methods here.
 */
package com.tallatix.av.weplate.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class InstagramShareTarget extends ShareTarget {

    public InstagramShareTarget(Activity activity) {
        this.activity = activity;
    }

    private void startIntent(String type, String filePath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);

        File media = new File(filePath);
        Uri uri = Uri.fromFile(media);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The intent has no package set, so the chooser lists every app that accepts the video
        // type.
        activity.startActivity(Intent.createChooser(share, "Share to"));
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        // Shares the fixed file myVideo.mp4 at the root of external storage; the file and
        // channelName arguments are not used. ShareTarget.shareFile does not reach this method,
        // because the target is intent-based.
        String filePath = Environment.getExternalStorageDirectory()+"/myVideo.mp4";
        startIntent("video/*", filePath);
    }

    @Override
    public String getTargetPackage() {
        return "com.instagram.android";
    }

    @Override
    public boolean isIntentBased() {
        return true;
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
    }
}
