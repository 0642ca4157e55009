/*
 * Static logging front over android.util.Log under one shared tag. Each message is prefixed with
 * the calling thread's id and the caller's file and line, which come from the current stack.
 * Output happens only while the static enabled flag is true. That flag is copied from
 * GlobalFlags.enabled when the class loads and can be reassigned later. The tagged helpers fold
 * their own tag into the message text: warn and error go out as errors, and the rest as debug.
 */
package app.util;

import android.util.Log;

public class Logger {

    private static final Logger instance = new Logger();

    public static String tag = "weplate";

    /**
     * Read once, when Logger is initialised. Later changes to GlobalFlags do not reach it unless
     * this field is set.
     */
    public static boolean enabled = GlobalFlags.enabled;

    private Logger() {
    }

    public static void logDebug(Object msg) {
        if (enabled) {
            instance.printDebug(msg);
        }
    }

    private void printDebug(Object msg) {
        String tag = callerTag();
        String logStr = (tag == null ? msg.toString() : tag + " - " + msg);
        Log.d(Logger.tag, logStr);
    }

    public static void logError(Object msg) {
        if (enabled) {
            instance.printError(msg);
        }
    }

    private void printError(Object msg) {
        String tag = callerTag();
        String logStr = (tag == null ? msg.toString() : tag + " - " + msg);
        Log.e(Logger.tag, logStr);
    }

    private String callerTag() {
        // The first frames belong to the stack capture itself, so the loop skips native frames,
        // Thread frames and every Logger frame. The first frame left is the code that called into
        // Logger.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return null;
        }
        for (StackTraceElement element: stackTraceElements) {
            // Android May not have enough information
            if (element.isNativeMethod()) {
                continue;
            }
            if (element.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (element.getClassName().equals(Logger.class.getName()) ) {
                continue;
            }
            return "[" + Thread.currentThread().getId() + ": "
                    + element.getFileName() + ":" + element.getLineNumber() + "]";
        }
        return null;
    }

    /**
     * Tagged forms used by the media engine: the tag goes in front of the message, and the level
     * picks logDebug or logError.
     */
    public static void debug(String tag, Object msg) {
        // For example, debug("Cam", "open") logs "[id: File.java:n] - Cam: open". The caller found
        // is the one outside Logger, even through d or trace.
        logDebug(tag + ": " + msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void i(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logTagged(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void trace(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        logError(tag + ": " + msg);
    }

    public static void error(String tag, Object msg) {
        logError(tag + ": " + msg);
    }
}
