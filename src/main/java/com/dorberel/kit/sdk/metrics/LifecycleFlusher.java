/*
 * When the activity that most recently started is stopped, submits every registered batcher's
 * flush runnable to the executor. The activity is tracked by weak reference and dropped on
 * destroy. Batchers join via register, and the copy-on-write list allows registering while a stop
 * event is looping over them.
 */
package com.dorberel.kit.sdk.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A LifecycleFlusher flushes batchers when the most recently started Activity stops.
 */
final class LifecycleFlusher implements Application.ActivityLifecycleCallbacks {

  private final ScheduledExecutorService executor;
  private final List<MetricBatcher> batchers;
  @Nullable
  private WeakReference<Activity> visibleActivity;

  LifecycleFlusher(ScheduledExecutorService executor) {
    this.executor = executor;
    batchers = new CopyOnWriteArrayList<>();
  }

  final void register(MetricBatcher batcher) {
    batchers.add(batcher);
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {

  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    // Clears tracking only if the destroyed activity is the tracked one.
    if (visibleActivity != null && activity == visibleActivity.get()) {
      visibleActivity = null;
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    // Each start replaces the tracked activity, so the latest started one wins.
    visibleActivity = new WeakReference<>(activity);
  }

  @Override
  public final void onActivityResumed(Activity activity) {

  }

  @Override
  public final void onActivityPaused(Activity activity) {

  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

  }

  @Override
  public final void onActivityStopped(Activity activity) {
    // A stop of any other activity, such as the previous one stopping after a new one has started,
    // flushes nothing.
    if (visibleActivity != null && activity == visibleActivity.get()) {
      for (MetricBatcher batcher : batchers) {
        executor.execute(batcher.getFlushRunnable());
      }
    }
  }
}
