/*
 * Holds one static Context. setAppContext must run before getAppContext, which returns that
 * Context's application context.
 */
package app.util;

import android.content.Context;

public class AppContext {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext.getApplicationContext();
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
