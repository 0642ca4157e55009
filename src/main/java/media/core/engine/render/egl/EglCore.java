package media.core.engine.render.egl;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * Plain stand-in of the device's EGL (display, context and window surfaces): there is no GPU
 * here, so it makes no EGL objects (window surfaces are null) and only counts the frames swapped to
 * the screen.
 */
public class EglCore {
    private final String name;
    private long swappedFrames;

    private EglCore(String name) {
        this.name = name;
    }

    public static EglCore create(String name) {
        return new EglCore(name);
    }

    public EGLSurface createWindowSurface(Surface surface) {
        return null;
    }

    public void makeCurrent(EGLSurface surface) {
    }

    public synchronized void swapBuffers(EGLSurface surface) {
        swappedFrames++;
    }

    public void releaseSurface(EGLSurface surface) {
    }

    public void release() {
    }
}
