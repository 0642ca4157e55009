package app.player.instance;

import app.video.core.player.gl.RenderTarget;

public interface InstanceFactory {
    /**
     * Player passes the media start, then the first and last presentation sample shifted by its base sample.
     */
    PlaybackInstance create(Clip config, TimeMapper timeMapper, Renderer audioSource, long mediaStartTimeUs, long firstPresentationSample, long lastPresentationSample, RenderTarget.Pool pool);

    String getName();
}
