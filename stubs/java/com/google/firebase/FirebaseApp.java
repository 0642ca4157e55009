/*
 * Stand-in for Firebase (firebase-common, not served by any registry here): the default app.
 * There is no Firebase project behind it; initializing only creates the default instance.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
