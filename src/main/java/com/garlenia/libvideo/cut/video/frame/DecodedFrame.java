package com.garlenia.libvideo.cut.video.frame;

/**
 * A decoded video frame in a texture of the scaler's pool.
 */
public class DecodedFrame {
    public final long timeUs;
    public final int textureId;
    public final int width;
    public final int height;

    public DecodedFrame(long timeUs, int textureId, int width, int height) {
        this.timeUs = timeUs;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }
}
