/*
 * Holds one shared HttpProxyCacheServer so video and audio URLs can be streamed through a local
 * caching proxy. The first getInstance or init call creates it with the given context, and later
 * calls ignore their context. Creating the manager also sets two global Jzvd player flags.
 */
package com.tallatix.av.weplate.util2;

import android.content.Context;
import android.text.TextUtils;

import cn.jzvd.Jzvd;

import com.danikula.videocache.HttpProxyCacheServer;

// 视频/音频缓存
public class VideoCacheManager {
    private static VideoCacheManager instance;
    private HttpProxyCacheServer proxy;

    private VideoCacheManager() {
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
    }

    /**
     * The lock covers the null check and the proxy assignment, so concurrent first calls create
     * only one proxy.
     */
    public static VideoCacheManager getInstance(Context context) {
        synchronized (VideoCacheManager.class) {
            if (instance == null) {
                instance = new VideoCacheManager();
                instance.proxy = createProxy(context);
            }
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer(context);
    }

    public String getProxyUrl(String url) {
        // If there is no proxy or the url is empty, the original url is returned unchanged.
        return proxy != null && !TextUtils.isEmpty(url) ? proxy.getProxyUrl(url) : url;
    }

    public boolean isCached(String url) {
        return proxy != null && !TextUtils.isEmpty(url) && proxy.isCached(url, 30);
    }
}
