package com.bytedance.sdk.open.tiktok.base;

/**
 * Stand-in for the TikTok OpenSDK's MediaContent: the media object of a share request.
 */
public class MediaContent {

    public VideoObject mMediaObject;
}
