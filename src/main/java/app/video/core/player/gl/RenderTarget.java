package app.video.core.player.gl;

import java.util.ArrayList;
import java.util.List;

/**
 * A texture that can be drawn into (a framebuffer). While bound, draws go into it instead of the
 * screen. A target wrapping a texture it did not make (a decoder's frame) leaves that texture
 * alive when destroyed.
 */
public class RenderTarget {
    private static final ThreadLocal<RenderTarget> bound = new ThreadLocal<>();

    public final int width;
    public final int height;
    public boolean pooled;
    private final int texture;
    private final boolean ownsTexture;

    private RenderTarget(int texture, int width, int height, boolean ownsTexture) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.ownsTexture = ownsTexture;
    }

    public static RenderTarget create(int width, int height, int format) {
        return new RenderTarget(TextureTracker.create(""), width, height, true);
    }

    public static RenderTarget wrap(int texture, int width, int height) {
        return new RenderTarget(texture, width, height, false);
    }

    /**
     * The target draws go into on this thread, or null for the screen.
     */
    public static RenderTarget current() {
        return bound.get();
    }

    public int getTexture() {
        return texture;
    }

    public void bind() {
        bound.set(this);
    }

    public void unbind() {
        bound.remove();
    }

    public void destroy() {
        if (ownsTexture) {
            TextureTracker.delete(texture);
        }
    }

    /**
     * Reuses targets of the same size; every target it made is destroyed by clear.
     */
    public static class Pool {
        private final List<RenderTarget> free = new ArrayList<>();
        private final List<RenderTarget> all = new ArrayList<>();

        public synchronized RenderTarget obtain(int width, int height) {
            for (int i = 0; i < free.size(); i++) {
                RenderTarget target = free.get(i);
                if (target.width == width && target.height == height) {
                    free.remove(i);
                    TextureTracker.setContent(target.texture, "");
                    return target;
                }
            }
            RenderTarget target = create(width, height, 0);
            target.pooled = true;
            all.add(target);
            return target;
        }

        public synchronized void recycle(RenderTarget target) {
            if (!free.contains(target)) {
                free.add(target);
            }
        }

        public synchronized void clear() {
            for (RenderTarget target : all) {
                target.destroy();
            }
            all.clear();
            free.clear();
        }
    }
}
