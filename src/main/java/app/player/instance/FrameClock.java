package app.player.instance;

/**
 * Counts rendered frames and the frame rate between them. pause() restarts the count, so a pause
 * does not show up as one long frame.
 */
public class FrameClock {
    private long lastFrameMs = -1;
    private long frames;
    private float fps;

    public void update(long nowMs) {
        if (lastFrameMs >= 0 && nowMs > lastFrameMs) {
            fps = 1000f / (nowMs - lastFrameMs);
        }
        lastFrameMs = nowMs;
        frames++;
    }

    public void pause() {
        lastFrameMs = -1;
    }
}
