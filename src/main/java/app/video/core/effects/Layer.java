package app.video.core.effects;

import app.player.instance.ScreenPass;
import app.video.core.player.gl.RenderTarget;
import app.video.core.player.gl.TextureTracker;

/**
 * Something drawn with a texture as input, into the bound RenderTarget or else onto the screen.
 * The drawing itself is the plain stand-in of the GL renderer: what a draw shows is written as a
 * description into the target's texture or the screen pass.
 */
public abstract class Layer {
    protected float scaleX = 1;
    protected float scaleY = 1;

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public abstract void draw(int texture, Viewport viewport);

    public void release() {
    }

    /**
     * Adds what was drawn to the bound target, after what it already holds, or to the screen.
     */
    protected static void output(String content) {
        RenderTarget target = RenderTarget.current();
        if (target == null) {
            ScreenPass.draw(content);
            return;
        }
        String held = TextureTracker.contentOf(target.getTexture());
        TextureTracker.setContent(target.getTexture(), held.isEmpty() ? content : held + " + " + content);
    }

    public static class Viewport {
        public final int x;
        public final int y;
        public final int width;
        public final int height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
