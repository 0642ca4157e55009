package com.garlenia.libvideo.cut.video.media;

import core.common.app.player.instance.AudioSource;
import app.player.instance.InstanceFactory;
import core.common.app.player.instance.PlaybackConfig;
import app.player.instance.PlaybackInstance;
import core.common.app.player.instance.RenderParams;
import core.common.app.player.thread.PlaybackThread;

/**
 * Factory for still-image clips. It holds only the file path, and each create call builds a new
 * BitmapInstance. The audio source passed in is ignored.
 */
public final class BitmapMediaSource implements InstanceFactory {

    private final String path;

    public BitmapMediaSource(String path) {
        this.path = path;
    }

    @Override
    public PlaybackInstance create(PlaybackConfig config,
                                   RenderParams renderParams,
                                   AudioSource audioSource,
                                   long firstPresentationSample,
                                   long lastPresentationSample,
                                   long mediaStartTimeUs,
                                   PlaybackThread.Listener listener) {
        return new BitmapInstance(config, renderParams, firstPresentationSample, lastPresentationSample, mediaStartTimeUs, listener);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        // The same fixed name is returned for every image, whatever its path.
        return "bitmap";
    }
}
