/*
 * Sends each analytics event to up to three sinks: Firebase Analytics, the Facebook app events
 * logger and the server uploader. init must run before trackValue to fill the two static loggers.
 * Until it has run, or when Play Services or the Facebook SDK is not ready, those two sinks are
 * skipped without error. The Facebook and server sinks each have a cached on/off flag that
 * defaults to on. init also stores the first start time, which the uploader sends as the install
 * time.
 */
package com.tallatix.av.weplate.analytics;

import android.os.Bundle;
import android.util.Log;

import app.util.PrefCache;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.constants.AppConfig;
import com.tallatix.av.weplate.util2.PlayServicesChecker;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;

public class EventTracker {

    /**
     * Set only by init, and only when Play Services are available; while null, Firebase logging is
     * skipped.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Set only by init, and only when the Facebook SDK is initialized; while null, Facebook
     * logging is skipped.
     */
    private static AppEventsLogger facebookLogger;

    public static void track(String category, String action, String label) {
        // Passes -1 as the value, and every sink receives it unchanged.
        trackValue(category, action, label, -1);
    }

    public static void trackValue(String category, String action, String label, long value) {
        Log.d(AppConfig.appName, "EventTracker: category = " + category + ", action = " + action + ", label = " + label + ", value = " + value);

        //=================== Google Analytics Log ===================
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("label", label);
            bundle.putLong("value", value);
            // The event name is category and action joined by an underscore, so category "share"
            // with action "click" logs "share_click". The action is not put in the bundle itself.
            firebaseAnalytics.logEvent(category + "_" + action, bundle);
        }

        //=================== Facebook Log ===================
        boolean isUseFacebookEventLog = PrefCache.getBoolean("isUseFacebookEventLog_Android", Boolean.TRUE).booleanValue();
        // The flag is read from the cache on every call, so a changed setting applies to the next
        // event without calling init again.
        if (facebookLogger != null && isUseFacebookEventLog) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("label", label);
            bundle.putLong("value", value);
            facebookLogger.logEvent(category + "_" + action, bundle);
        }

        //=================== Server Log ===================
        boolean isUseServiceEventLog = PrefCache.getBoolean("isUseServiceEventLog_Android", Boolean.TRUE).booleanValue();
        if (isUseServiceEventLog) {
            // Hands the event to the uploader singleton, which posts it from its own thread. The
            // first call here creates that singleton and starts the thread.
            EventUploader.getInstance().track(category, action, label, value);
        }
    }


    public static void init() {
        App app = App.getInstance();
        // The first start of the app is its install time in the event reports.
        if (PrefCache.getString("First_start_time", "").isEmpty()) {
            // Milliseconds since the epoch, stored as a string. It is written only while empty, so
            // later calls to init keep the first value.
            PrefCache.put("First_start_time", System.currentTimeMillis() + "");
        }

        //=================== Google Analytics ===================
        if (PlayServicesChecker.isPlayServicesAvailable()) {
            // The Firebase app is initialized before the analytics instance is fetched from it.
            FirebaseApp.initializeApp(app);
            firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        } else {
            Log.e(AppConfig.appName, "Google Play Services is not available");
        }


        //=================== Facebook ===================
        // Only when the SDK has been set up (its app id in the manifest); otherwise this sink
        // stays off.
        if (FacebookSdk.isInitialized()) {
            facebookLogger = AppEventsLogger.newLogger(app);
        }
    }
}
