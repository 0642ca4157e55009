package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

/**
 * Stand-in for the TikTok OpenSDK's TikTokOpenApiFactory: init keeps the config, create hands out
 * an api bound to the activity with the config's client key (none before init).
 */
public class TikTokOpenApiFactory {

    private static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig tikTokOpenConfig) {
        if (tikTokOpenConfig == null) {
            return false;
        }
        config = tikTokOpenConfig;
        return true;
    }

    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi(activity, config == null ? null : config.clientKey);
    }
}
