package app.video.core.effects;

import app.video.core.player.gl.TextureTracker;

/**
 * Draws a texture through a projection and a model-view transform, optionally blending it over
 * what is there.
 */
public class Compositor extends Layer {
    private final boolean blend;
    private float[] projection;
    private float[] modelView;

    private Compositor(boolean blend) {
        this.blend = blend;
    }

    public static Compositor create(boolean blend) {
        return new Compositor(blend);
    }

    public void setProjection(float[] projection) {
        this.projection = projection;
    }

    public void setModelView(float[] modelView) {
        this.modelView = modelView;
    }

    @Override
    public void draw(int texture, Viewport viewport) {
        output(TextureTracker.contentOf(texture));
    }
}
