package com.dorberel.kit.sdk.metrics;

import androidx.annotation.AnyThread;

/**
 * A MetricSink is responsible for accepting events one at a time and ultimately sending
 * them. Events are typically operational or business metrics.
 * @param <T> is the type of event that this sink accepts.
 */
public interface MetricSink<T> {
  /**
   * Send an event. Event may or may not be immediately sent; some level of batching
   * is expected.
   * @param event of type T to send
   */
  @AnyThread
  void accept(T event);
}
