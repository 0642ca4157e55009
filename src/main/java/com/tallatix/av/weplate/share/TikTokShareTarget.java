/*
 * Shares a video to TikTok through its open SDK by passing the file's absolute path in a share
 * request. Text shares do nothing.
 */
package com.tallatix.av.weplate.share;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.base.MediaContent;
import com.bytedance.sdk.open.tiktok.base.VideoObject;
import com.bytedance.sdk.open.tiktok.share.Share;

import java.io.File;
import java.util.ArrayList;

public class TikTokShareTarget extends ShareTarget {

    public TikTokShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isIntentBased() {
        return false;
    }

    @Override
    public String getTargetPackage() {
        return "com.zhiliaoapp.musically";
    }

    /**
     * Since isIntentBased returns false, ShareTarget.shareText ends here. A text share to TikTok
     * does nothing beyond the possible store visit.
     */
    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        TikTokOpenApi videoSharer = TikTokOpenApiFactory.create(activity);
        Share.Request request = new Share.Request();
        // The request holds one video path and no caption, so channelName is not used.
        ArrayList<String> videoPaths = new ArrayList<>();
        videoPaths.add(file.getAbsolutePath());
        VideoObject videos = new VideoObject();
        videos.mVideoPaths = videoPaths;
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videos;
        request.mMediaContent = mediaContent;
        videoSharer.share(request);
    }
}
