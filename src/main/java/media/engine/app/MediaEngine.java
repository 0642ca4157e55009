package media.engine.app;

import android.content.Context;

/**
 * Process-wide setup of the media engine: keeps the application context for it.
 */
public final class MediaEngine {
    private static Context context;

    private MediaEngine() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
