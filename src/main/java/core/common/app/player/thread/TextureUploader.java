package core.common.app.player.thread;

import android.graphics.Bitmap;

import app.video.core.player.gl.TextureTracker;

/**
 * Uploads pictures into textures; plain stand-in of the GL upload (glTexImage2D): the texture
 * holds the description "image WxH" of the picture.
 */
public final class TextureUploader {
    private TextureUploader() {
    }

    /**
     * Uploads into the given texture, or into a new one when it is -1, and returns the texture.
     */
    public static int uploadTexture(Bitmap bitmap, int texture, boolean mipmap) {
        String content = "image " + bitmap.getWidth() + "x" + bitmap.getHeight();
        if (texture == -1 || !TextureTracker.isAlive(texture)) {
            return TextureTracker.create(content);
        }
        TextureTracker.setContent(texture, content);
        return texture;
    }
}
