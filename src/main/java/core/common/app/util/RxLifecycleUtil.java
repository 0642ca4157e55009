/*
 * Passed to an Rx stream's as(), the converter disposes the subscription at the lifecycle event
 * matching the one current when subscribing, for example ON_STOP after subscribing in ON_START.
 */
package core.common.app.util;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Ends a subscription with the owner's lifecycle.
 */
public class RxLifecycleUtil {

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}
