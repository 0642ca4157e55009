package app.player.instance;

/**
 * One decoded picture of a clip: its time, the texture holding it, its size and the decoder's own
 * frame object (payload), which goes back to the decoder when the frame is released.
 */
public class FrameData {
    public final long timeUs;
    public final int textureId;
    public final int width;
    public final int height;
    public final Object payload;
    /**
     * Pixel format of the texture; 0 is RGBA.
     */
    public int format;

    public FrameData(long timeUs, int textureId, int width, int height, Object payload) {
        this.timeUs = timeUs;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.payload = payload;
    }
}
