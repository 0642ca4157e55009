package com.dorberel.kit.sdk;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

/**
 * The kit's entry: the share api and the media factory, backed by the process's kit component.
 */
public final class b {

    private b() {
    }

    public static com.dorberel.kit.sdk.j.d.a b(Activity activity) {
        SnapKitComponent component = SnapKitComponent.get(activity);
        return new com.dorberel.kit.sdk.j.d.a(activity, component.operationalMetrics);
    }

    public static com.dorberel.kit.sdk.j.f.b c(Activity activity) {
        return new com.dorberel.kit.sdk.j.f.c_2(() -> b::a).get();
    }

    /**
     * The video's length in milliseconds from its metadata, 0 when it cannot be read.
     */
    private static long a(java.io.File video) {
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
