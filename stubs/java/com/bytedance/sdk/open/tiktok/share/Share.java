package com.bytedance.sdk.open.tiktok.share;

import com.bytedance.sdk.open.tiktok.base.MediaContent;

/**
 * Stand-in for the TikTok OpenSDK's Share: the share request.
 */
public class Share {

    public static class Request {

        public MediaContent mMediaContent;
    }
}
