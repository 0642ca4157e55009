package core.common.app.player.thread;

import app.video.core.player.gl.TextureTracker;

/**
 * GL helpers; plain stand-in of the GL calls (glDeleteTextures) over the stand-in textures.
 */
public final class GlUtils {
    private GlUtils() {
    }

    public static void deleteTexture(int texture) {
        TextureTracker.delete(texture);
    }
}
