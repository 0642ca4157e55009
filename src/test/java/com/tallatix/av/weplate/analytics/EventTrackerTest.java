/*
 * Starts the local server once for the class and tracks an event with a unique label. It then
 * polls the server's events.jsonl record until a line carrying that label appears, and checks that
 * line's action and install time.
 */
package com.tallatix.av.weplate.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stubs.server.LocalServer;

/**
 * An event tracked by the app reaches the server's event report, with the first start of the app
 * as its install time.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.ensureStarted();
    }

    @Test
    public void eventReachesTheServerWithTheInstallTime() throws Exception {
        EventTracker.init();
        // nanoTime makes the label unique, so lines left in the same file by earlier tests or runs
        // are never matched.
        String label = "label" + System.nanoTime();
        EventTracker.track("Test", "Report", label);
        File events = new File(LocalServer.recordsDir(), "events.jsonl");
        JsonObject event = null;
        // Up to 500 rounds of 20 ms, about ten seconds; each round runs the main looper so work
        // posted by the tracker can go on.
        for (int i = 0; i < 500 && event == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // The file may not exist before the first report arrives, so an empty list is read
            // until it does.
            for (String line : events.exists() ? Files.readAllLines(events.toPath()) : java.util.List.<String>of()) {
                if (line.contains(label)) {
                    event = JsonParser.parseString(line).getAsJsonObject();
                }
            }
        }
        assertEquals("Report", event.get("action").getAsString());
        // installTime must be a non-empty string of digits only.
        assertTrue(event.get("installTime").getAsString().matches("\\d+"));
    }
}
