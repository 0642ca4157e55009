package com.bytedance.sdk.open.tiktok;

/**
 * Stand-in for the TikTok OpenSDK's TikTokOpenConfig (the SDK is not served): holds the app's
 * client key.
 */
public class TikTokOpenConfig {

    public String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
