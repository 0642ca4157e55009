/*
 * Builds an AutoDispose converter that ends Rx subscriptions as the given lifecycle owner's
 * lifecycle moves on.
 */
package app.util;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class AutoDisposeUtils {
    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner lifecycleOwner){
            // The scope provider ends the stream at the lifecycle event that pairs with the state
            // at subscribe time, for example ON_STOP when subscribed after ON_START.
            return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}
