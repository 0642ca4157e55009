/*
 * Builds operational metrics, either a counter or a timer, each wrapped in an OpMetric and stamped
 * with the current wall-clock time split into seconds and nanoseconds.
 */
package com.dorberel.kit.sdk.metrics;

import androidx.annotation.NonNull;

import com.dorberel.kit.sdk.core.metrics.model.CounterMetric;
import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.core.metrics.model.TimerMetric;
import com.dorberel.kit.sdk.core.metrics.model.Timestamp;

import java.util.concurrent.TimeUnit;

/**
 * A MetricFactory is responsible for generating common types of operational metrics.
 */
public class MetricFactory {

  private static final long MILLIS_PER_SECOND = TimeUnit.SECONDS.toMillis(1);
  private static final int NANOS_PER_MILLI = (int) TimeUnit.MILLISECONDS.toNanos(1);

  private static Timestamp currentTimestamp() {
    final long millis = System.currentTimeMillis();
    // Splits epoch millis into whole seconds and leftover nanos: 5,123 ms gives seconds 5 and
    // nanos 123 × 1,000,000 = 123,000,000; the remainder is below 1000, so even 999 × 1,000,000
    // fits in an int.
    return new Timestamp.Builder()
        .seconds(millis / MILLIS_PER_SECOND)
        .nanos((int) (millis % MILLIS_PER_SECOND) * NANOS_PER_MILLI)
        .build();
  }

  @NonNull
  public static OpMetric counterMetric(String name, long count) {
    return new OpMetric.Builder()
        .counter_metric(new CounterMetric.Builder()
            .name(name)
            .count(count)
            .timestamp(currentTimestamp())
            .build())
        .build();
  }

  @NonNull
  public static OpMetric timerMetric(String name, long latency_millis) {
    return new OpMetric.Builder()
        .timer_metric(new TimerMetric.Builder()
            .name(name)
            .latency_millis(latency_millis)
            .timestamp(currentTimestamp())
            .build())
        .build();
  }
}
