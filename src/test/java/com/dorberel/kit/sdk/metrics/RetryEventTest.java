/*
 * Checks that two RetryEvents built from the same metric object and count are equal and hash
 * alike. A HashSet then keeps just one of them and also finds a third.
 */
package com.dorberel.kit.sdk.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RetryEventTest {

    @Test
    public void equalEventsAreOneEntryOfAHashSet() {
        Object metric = new Object();
        Set<RetryEvent<Object>> events = new HashSet<>(Arrays.asList(new RetryEvent<>(metric, 1), new RetryEvent<>(metric, 1)));

        assertEquals(1, events.size());
        assertTrue(events.contains(new RetryEvent<>(metric, 1)));
    }
}
