/*
 * Registry contract: listeners subscribe to lifecycle (resume, stop, pause) or view events; only
 * lifecycle listeners can unsubscribe.
 */
package com.dorberel.kit.sdk.callbacks;

public interface CallbackRegistry {

  interface LifecycleListener {

    void onResume();

    void onStop();

    void onPause();

  }

  interface ViewListener {

    void onViewed();

  }

  void addListener(LifecycleListener listener);

  void addListener(ViewListener listener);

  void removeListener(LifecycleListener listener);

}
