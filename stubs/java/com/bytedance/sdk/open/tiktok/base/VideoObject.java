package com.bytedance.sdk.open.tiktok.base;

import java.util.ArrayList;

/**
 * Stand-in for the TikTok OpenSDK's VideoObject: the local paths of the videos to share.
 */
public class VideoObject {

    public ArrayList<String> mVideoPaths;
}
