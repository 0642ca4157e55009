/*
 * Shares through the Snap creative kit SDK. Text opens the live camera with the share text as the
 * attachment URL, and a file is sent as video content. Both use the channel name as the caption.
 * Because isIntentBased returns false, ShareTarget routes both shares here.
 */
package com.tallatix.av.weplate.share;

import android.app.Activity;

import app.util.AppUtils;

import com.dorberel.kit.sdk.SnapCreative;
import com.dorberel.kit.sdk.creative.api.SnapCreativeKitApi;
import com.dorberel.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.dorberel.kit.sdk.creative.exceptions.SnapVideoLengthException;
import com.dorberel.kit.sdk.creative.media.SnapMediaFactory;
import com.dorberel.kit.sdk.creative.model.SnapContent;
import com.dorberel.kit.sdk.creative.model.SnapLiveCameraContent;
import com.dorberel.kit.sdk.creative.model.SnapVideoContent;

import java.io.File;

public class SnapchatShareTarget extends ShareTarget {

    public SnapchatShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
        // The API object is fetched from the activity on each call; no SDK state is kept between
        // shares.
        SnapCreativeKitApi snapSharer = SnapCreative.getApi(activity);
        SnapContent mediaItem = new SnapLiveCameraContent();
        // channelName goes in as the caption, as in the file share, and shareText as the attachment url.
        mediaItem.setCaptionText(channelName);
        mediaItem.setAttachmentUrl(shareText);
        snapSharer.send(mediaItem);
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        SnapCreativeKitApi snapSharer = SnapCreative.getApi(activity);
        SnapMediaFactory fileHolderFactory = SnapCreative.getMediaFactory(activity);

        try {
            // Building the video throws when the file exceeds the SDK's size or length limits. The
            // catch below handles it, and nothing is sent.
            SnapContent mediaItem = new SnapVideoContent(fileHolderFactory.getSnapVideoFromFile(file));
            mediaItem.setCaptionText(channelName);
            snapSharer.send(mediaItem);

        } catch (SnapMediaSizeException  | SnapVideoLengthException  e) {
            e.printStackTrace();
            // The exception message is shown to the user as a long toast.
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
