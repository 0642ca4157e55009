/*
 * Stand-in for Firebase Performance Monitoring: a timed trace with attributes. On stop its
 * duration and attributes are written to the log instead of being reported.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        Log.d("FirebasePerformance", "trace " + name + " " + (SystemClock.elapsedRealtime() - startTime) + " ms " + attributes);
        startTime = -1;
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
