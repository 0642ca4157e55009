package com.dorberel.kit.sdk.callbacks;

import android.os.Handler;

import com.dorberel.kit.sdk.core.dagger.scope.SnapConnectScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.WeakHashMap;

import javax.inject.Inject;

/**
 * Listeners are weak keys, so a listener with no other strong reference can disappear without
 * removeListener. All notifications run on the injected Handler's thread.
 */
@SnapConnectScope
public final class HandlerCallbackRegistry implements CallbackRegistry {

  private final Handler handler;

  /**
   * The values are unused; the map serves only as a weak set.
   */
  private final WeakHashMap<LifecycleListener, Void> lifecycleListeners = new WeakHashMap<>();
  private final WeakHashMap<ViewListener, Void> viewListeners = new WeakHashMap<>();

  @Inject HandlerCallbackRegistry(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final void addListener(LifecycleListener listener) {
    lifecycleListeners.put(listener, null);
  }

  @Override
  public final void addListener(ViewListener listener) {
    viewListeners.put(listener, null);
  }

  @Override
  public final void removeListener(LifecycleListener listener) {
    lifecycleListeners.remove(listener);
  }

  /**
   * Posts instead of calling inline, so listeners run later on the handler's thread, not on the
   * caller's thread.
   */
  public final void notifyResumed() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Clone the listeners so that they have the option to remove themselves from this callback
        // registry in their handler callbacks
        Collection<LifecycleListener> listeners = new ArrayList<>(lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners) {
          listener.onResume();
        }
      }
    });
  }

  public final void notifyStopped() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Clone the listeners so that they have the option to remove themselves from this callback
        // registry in their handler callbacks
        Collection<LifecycleListener> listeners = new ArrayList<>(lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners) {
          listener.onStop();
        }
      }
    });
  }

  public final void notifyPaused() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Clone the listeners so that they have the option to remove themselves from this callback
        // registry in their handler callbacks
        Collection<LifecycleListener> listeners = new ArrayList<>(lifecycleListeners.keySet());
        for (LifecycleListener listener : listeners) {
          listener.onPause();
        }
      }
    });
  }

  public final void notifyViewed() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Copied for the same reason as the lifecycle lists, since a listener may change the map
        // while it is being notified.
        Collection<ViewListener> listeners = new ArrayList<>(viewListeners.keySet());
        for (ViewListener listener : listeners) {
          listener.onViewed();
        }
      }
    });
  }
}
