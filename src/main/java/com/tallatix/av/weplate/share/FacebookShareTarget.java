package com.tallatix.av.weplate.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.internal.i;
import com.facebook.share.c.v;
import com.facebook.share.c.w;

import java.io.File;

/**
 * Not intent-based, so ShareTarget routes text and file shares to the SDK dialog methods below.
 */
public class FacebookShareTarget extends ShareTarget {

    public FacebookShareTarget(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a new callback manager and dialog. The registered callbacks are empty, so
     * success, cancel and error are not reported to the caller.
     */
    private com.facebook.share.widget.c_2 createShareDialog(Activity activity) {

        // Create the callback manager.
        final com.facebook.f_2 callbackManager = com.facebook.f_2.a.a();

        // Create the share dialog and register the callback.
        com.facebook.share.widget.c_2 shareDialog = new com.facebook.share.widget.c_2(activity);
        shareDialog.i(callbackManager,
                new com.facebook.g_2<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
        return shareDialog;
    }

    private void shareLinkDialog(String url, String caption) {
        i shareDialog = createShareDialog(activity);
        // The link share is gated by the same w.class check as the video share. When it returns
        // false, nothing is shown and no fallback runs.
        if (com.facebook.share.widget.c_2.u(w.class)) {
            shareDialog.k(buildLink(url, caption));
        }
    }

    private com.facebook.share.c.f_2 buildLinkContent(Uri contentUri, String caption) {

        com.facebook.share.c.f_2.b builder = new com.facebook.share.c.f_2.b();
        builder.h(contentUri);

        com.facebook.share.c.e_2 shareHashtag = new com.facebook.share.c.e_2.b()
                .e(caption)
                .b();
        // The caption is attached as the hashtag; the link itself comes from contentUri.
        builder.m(shareHashtag);

        return builder.r();
    }

    private com.facebook.share.c.f_2 buildLink(String url, String caption) {
        return buildLinkContent(Uri.parse(url), caption);
    }

    private void shareVideoDialog(File file, String caption) {
        i shareDialog = createShareDialog(activity);
        if (com.facebook.share.widget.c_2.u(w.class)) {
            shareDialog.k(buildVideoFromFile(file, caption));
        }
    }

    private w buildVideoContent(Uri videoUri, String caption) {
        v video = new v.b().i(videoUri).f();
        w.b builder = new w.b().s(video);

        com.facebook.share.c.e_2 shareHashtag = new com.facebook.share.c.e_2.b()
                .e(caption)
                .b();
        builder.m(shareHashtag);

        return builder.r();
    }

    private w buildVideoFromFile(File file, String caption) {
        // Uses a plain file Uri here, not the FileProvider Uri that ShareIntentHelper builds on
        // API 24 and above.
        Uri videoUri = Uri.fromFile(file);
        return buildVideoContent(videoUri, caption);
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
        // The share text is parsed as the link URL, and the channel name becomes the hashtag.
        shareLinkDialog(shareText, channelName);
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        shareVideoDialog(file, channelName);
    }

    @Override
    public String getTargetPackage() {
        return "com.facebook.katana";
    }

    @Override
    public boolean isIntentBased() {
        return false;
    }
}
