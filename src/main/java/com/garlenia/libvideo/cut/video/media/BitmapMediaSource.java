/*
 * Factory for still-image clips: it holds an image file path and builds a BitmapInstance for each
 * clip, which reads that path back through getPath when it activates.
 */
package com.garlenia.libvideo.cut.video.media;

import app.player.instance.Renderer;
import app.player.instance.InstanceFactory;
import app.player.instance.Clip;
import app.player.instance.PlaybackInstance;
import app.player.instance.TimeMapper;
import app.video.core.player.gl.RenderTarget;

public final class BitmapMediaSource implements InstanceFactory {

    private final String path;

    public BitmapMediaSource(String path) {
        this.path = path;
    }

    @Override
    public PlaybackInstance create(Clip config,
                                   TimeMapper timeMapper,
                                   Renderer audioSource,
                                   long mediaStartTimeUs,
                                   long firstPresentationSample,
                                   long lastPresentationSample,
                                   RenderTarget.Pool pool) {
        // The audio renderer is not passed on, since the image instance takes no audio source.
        return new BitmapInstance(config, timeMapper, mediaStartTimeUs, firstPresentationSample, lastPresentationSample, pool);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        // A fixed name shared by every image source, unlike FileMedia, which reports its file
        // name.
        return "bitmap";
    }
}
