package com.tallatix.av.weplate;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowLooper;

import app.util.TaskExecutor;

/**
 * Test helper: waits until App's start-up steps on the shared executor have run, and the main
 * thread has handled what they posted (billing connected, ads initialized).
 */
public final class AppStart {

    private AppStart() {
    }

    public static void await() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        long deadline = System.currentTimeMillis() + 20000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < deadline);
        ShadowLooper.idleMainLooper();
    }
}
