package app.player.instance;

import app.video.core.player.gl.RenderTarget;

public interface InstanceFactory {
    /**
     * Player passes the media start, then ps and pe shifted by its base sample.
     */
    PlaybackInstance create(Clip config, TimeMapper clipClock, Renderer r, long start, long ps, long pe, RenderTarget.Pool factory);

    String getName();
}
