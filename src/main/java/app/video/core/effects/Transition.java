package app.video.core.effects;

import app.player.instance.Clip;
import app.video.core.player.gl.TextureTracker;

/**
 * Blends the frame of a link's from clip with the frame of its to clip (the layer texture) through
 * the config's fragment shader.
 */
public class Transition extends Effect {
    public final Clip.Link link;

    Transition(String type, Clip.Config config, Clip.Link link) {
        super(type, config);
        this.link = link;
    }

    public static Transition create(Clip.Link link) {
        return new Transition(link.transitionType, link.transitionConfig, link);
    }

    @Override
    public void draw(int texture, Viewport viewport) {
        output(type + "(" + TextureTracker.contentOf(texture) + ", " + TextureTracker.contentOf(layerTexture) + ")");
    }
}
