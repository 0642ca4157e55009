package core.common.app;

import android.util.Log;

import app.util.Logger;

/**
 * Records errors the app catches and goes on from.
 */
public class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void report(String message, Throwable error) {
        Logger.error("CrashReporter", message + "\n" + Log.getStackTraceString(error));
    }
}
