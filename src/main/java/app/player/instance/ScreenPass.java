package app.player.instance;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in of the GL screen pass (the device's default framebuffer): begin clears the
 * screen, every draw outside a bound RenderTarget adds what it shows, and end keeps the finished
 * screen for the surface (swapBuffers) or the encoder (encodeFrame) of the same thread.
 */
public final class ScreenPass {
    private static final ThreadLocal<List<String>> drawing = new ThreadLocal<>();
    private static final ThreadLocal<List<String>> shown = new ThreadLocal<>();

    private ScreenPass() {
    }

    public static void begin(float[] clearColor, Rect viewport) {
        drawing.set(new ArrayList<>());
    }

    public static void draw(String content) {
        List<String> screen = drawing.get();
        if (screen != null) {
            screen.add(content);
        }
    }

    public static void end() {
        List<String> screen = drawing.get();
        shown.set(screen == null ? Collections.<String>emptyList() : Collections.unmodifiableList(screen));
        drawing.remove();
    }

    /**
     * What the last finished pass on this thread shows, bottom first.
     */
    public static List<String> lastFrame() {
        List<String> screen = shown.get();
        return screen == null ? Collections.<String>emptyList() : screen;
    }
}
