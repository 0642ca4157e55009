/*
 * One operational metric built through its Builder, which has setters for the counter and timer
 * messages but none for level_metric, so code outside this package always gets a null level_metric
 * from build().
 */
package com.dorberel.kit.sdk.core.metrics.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Metric message: one operational metric, with one of its three fields set. ADAPTER reads and
 * writes it as JSON (MetricSerializer).
 */
public final class OpMetric {
  /**
   * Made once from a fresh Gson by reflection, so JSON keys follow the field names such as
   * counter_metric, and null fields are left out when writing.
   */
  public static final TypeAdapter<OpMetric> ADAPTER = new Gson().getAdapter(OpMetric.class);

  public final CounterMetric counter_metric;
  public final TimerMetric timer_metric;
  public final LevelMetric level_metric;

  OpMetric(Builder builder) {
    this.counter_metric = builder.counter_metric;
    this.timer_metric = builder.timer_metric;
    this.level_metric = builder.level_metric;
  }

  public static final class Builder {
    CounterMetric counter_metric;
    TimerMetric timer_metric;
    LevelMetric level_metric;

    public Builder counter_metric(CounterMetric counter_metric) {
      this.counter_metric = counter_metric;
      return this;
    }

    public Builder timer_metric(TimerMetric timer_metric) {
      this.timer_metric = timer_metric;
      return this;
    }

    public OpMetric build() {
      return new OpMetric(this);
    }
  }
}
