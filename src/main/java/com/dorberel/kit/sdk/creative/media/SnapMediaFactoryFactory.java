package com.dorberel.kit.sdk.creative.media;

import javax.inject.Provider;

public final class SnapMediaFactoryFactory implements dagger.internal.Factory<SnapMediaFactory> {
    private final Provider<VideoLengthReader> videoLengthReaderProvider;

    public SnapMediaFactoryFactory(Provider<VideoLengthReader> videoLengthReaderProvider) {
        this.videoLengthReaderProvider = videoLengthReaderProvider;
    }

    @Override
    public final SnapMediaFactory get() {
        return newInstance(this.videoLengthReaderProvider.get());
    }

    /**
     * Builds a new SnapMediaFactory around the given media source on every call; nothing is cached.
     */
    public static SnapMediaFactory newInstance(VideoLengthReader mediaSource) {
        return new SnapMediaFactory(mediaSource);
    }
}
