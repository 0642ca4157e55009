/*
 * Shares through the Facebook SDK share dialog instead of an intent. Text goes out as a link and
 * files as a local video, each using the channel name as its hashtag. Each share builds a new
 * ShareDialog with a fresh callback manager, then shows the content only when ShareDialog.canShow
 * holds for video content. Because isIntentBased returns false, ShareTarget routes both shares to
 * the SDK methods here.
 */
package com.tallatix.av.weplate.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class FacebookShareTarget extends ShareTarget {

    public FacebookShareTarget(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback manager is a local variable and is never returned or stored. The registered
     * callbacks are empty, so success, cancel and error all lead to the same outcome for the
     * caller.
     */
    private ShareDialog createShareDialog(Activity activity) {

        // Create the callback manager.
        final CallbackManager callbackManager = CallbackManager.Factory.create();

        // Create the share dialog and register the callback.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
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
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = createShareDialog(activity);
        // The link share is gated by the same ShareVideoContent check as the video share. When it
        // returns false, nothing is shown and no fallback runs.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            shareDialog.show(buildLink(url, caption));
        }
    }

    /**
     * The caption becomes the hashtag, and the parsed URI becomes the content URL.
     */
    private ShareLinkContent buildLinkContent(Uri contentUri, String caption) {

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentUrl(contentUri);

        ShareHashtag shareHashtag = new ShareHashtag.Builder()
                .setHashtag(caption)
                .build();
        builder.setShareHashtag(shareHashtag);

        return builder.build();
    }

    private ShareLinkContent buildLink(String url, String caption) {
        // Uri.parse keeps the text as given, so the share text is used directly as the link.
        return buildLinkContent(Uri.parse(url), caption);
    }

    private void shareVideoDialog(File file, String caption) {
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = createShareDialog(activity);
        // If canShow returns false, nothing is shown and the method returns without any notice.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            shareDialog.show(buildVideoFromFile(file, caption));
        }
    }

    private ShareVideoContent buildVideoContent(Uri videoUri, String caption) {
        // The local URL is the file URI built in buildVideoFromFile.
        ShareVideo video = new ShareVideo.Builder().setLocalUrl(videoUri).build();
        ShareVideoContent.Builder builder = new ShareVideoContent.Builder().setVideo(video);

        ShareHashtag shareHashtag = new ShareHashtag.Builder()
                .setHashtag(caption)
                .build();
        builder.setShareHashtag(shareHashtag);

        return builder.build();
    }

    private ShareVideoContent buildVideoFromFile(File file, String caption) {
        Uri videoUri = Uri.fromFile(file);
        return buildVideoContent(videoUri, caption);
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
        // The share text becomes the link URL and the channel name becomes the hashtag.
        shareLinkDialog(shareText, channelName);
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        shareVideoDialog(file, channelName);
    }

    @Override
    public String getTargetPackage() {
        // openStoreIfMissing in ShareTarget checks this package before any share.
        return "com.facebook.katana";
    }

    @Override
    public boolean isIntentBased() {
        return false;
    }
}
