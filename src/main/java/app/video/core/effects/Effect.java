package app.video.core.effects;

import app.player.instance.Clip;
import app.video.core.player.gl.TextureTracker;

/**
 * A timed effect drawn over a clip's frame. An overlay config adds its layer over the frame (or
 * under it, for templates whose video goes on top); without a config the frame is drawn through
 * the effect named by its type.
 */
public class Effect extends Layer {
    protected final String type;
    protected final Clip.Config config;
    private long start;
    private long duration;
    protected long time;
    protected int layerTexture;

    protected Effect(String type, Clip.Config config) {
        this.type = type;
        this.config = config;
    }

    public static Effect create(String type) {
        return new Effect(type, null);
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Second input texture (the other clip of a transition); 0 when there is none.
     */
    public void setLayer(int texture) {
        layerTexture = texture;
    }

    @Override
    public void draw(int texture, Viewport viewport) {
        if (config == null || config.layer == null) {
            output(type + "(" + TextureTracker.contentOf(texture) + ")");
            return;
        }
        if (config.overlayUnder) {
            config.layer.draw(texture, viewport);
            output(TextureTracker.contentOf(texture));
        } else {
            output(TextureTracker.contentOf(texture));
            config.layer.draw(texture, viewport);
        }
    }

    @Override
    public void release() {
        if (config != null && config.layer != null) {
            config.layer.release();
        }
    }
}
