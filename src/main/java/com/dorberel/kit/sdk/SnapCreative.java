package com.dorberel.kit.sdk;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.dorberel.kit.sdk.creative.api.SnapCreativeKitApi;
import com.dorberel.kit.sdk.creative.media.SnapMediaFactory;
import com.dorberel.kit.sdk.creative.media.SnapMediaFactoryFactory;

/**
 * The kit's entry: the share api and the media factory, backed by the process's kit component.
 */
public final class SnapCreative {

    private SnapCreative() {
    }

    public static SnapCreativeKitApi getApi(Activity activity) {
        SnapKitComponent component = SnapKitComponent.get(activity);
        return new SnapCreativeKitApi(activity, component.operationalMetrics);
    }

    public static SnapMediaFactory getMediaFactory(Activity activity) {
        return new SnapMediaFactoryFactory(() -> SnapCreative::getVideoLength).get();
    }

    /**
     * The video's length in milliseconds from its metadata, 0 when it cannot be read.
     */
    private static long getVideoLength(java.io.File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
