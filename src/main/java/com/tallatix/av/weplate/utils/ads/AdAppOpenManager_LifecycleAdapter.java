/*
 * Routes process lifecycle events to AdAppOpenManager: only ON_START calls its onStart, and the
 * on-any pass is ignored. When a MethodCallsLogger is present, the call goes through only if
 * approveCall allows it.
 */
package com.tallatix.av.weplate.utils.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdAppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AdAppOpenManager manager;

    AdAppOpenManager_LifecycleAdapter(AdAppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }
    }
}
