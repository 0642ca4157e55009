package com.dorberel.kit.sdk.metrics;

import android.app.Application;

import com.dorberel.kit.sdk.core.metrics.model.OpMetric;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Builds the kit's operational metric batcher: it flushes when the visible activity stops
 * (LifecycleFlusher, registered on the application) and starts by reloading saved metrics.
 */
public final class OperationalMetricBatcher {

  private static final int BATCH_SIZE = 10;

  private OperationalMetricBatcher() {
  }

  public static MetricBatcher<OpMetric> create(
      Application application, MetricStore<OpMetric> store, ScheduledExecutorService executor) {
    LifecycleFlusher flusher = new LifecycleFlusher(executor);
    application.registerActivityLifecycleCallbacks(flusher);
    MetricBatcher<OpMetric> batcher = new MetricBatcher<>(store, executor, flusher, BATCH_SIZE);
    batcher.start();
    return batcher;
  }
}
