/*
 * Registers a lifecycle listener and a view listener on a HandlerCallbackRegistry bound to the
 * main looper. It fires two notifications and checks that the listeners ran in order. The looper
 * is idled before the check, because delivery goes through the handler.
 */
package com.dorberel.kit.sdk.callbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerCallbackRegistryTest {
    private final List<String> calls = new ArrayList<>();
    // held here, since the registry holds its listeners weakly
    private final CallbackRegistry.LifecycleListener lifecycle = new CallbackRegistry.LifecycleListener() {
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onPause() { calls.add("pause"); }
    };
    private final CallbackRegistry.ViewListener view = () -> calls.add("viewed");

    @Test
    public void registeredListenersAreNotified() {
        HandlerCallbackRegistry registry = new HandlerCallbackRegistry(new Handler(Looper.getMainLooper()));
        registry.addListener(lifecycle);
        registry.addListener(view);

        registry.notifyResumed();
        registry.notifyViewed();
        // Runs the deliveries posted to the main looper; before this, calls would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Only onResume and the view callback may run; a call to onStop or onPause would add an
        // entry and break the expected list.
        assertEquals(Arrays.asList("resume", "viewed"), calls);
    }
}
