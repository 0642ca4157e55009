/*
 * Immutable latency message filled through its Builder; each setter stores its value and returns
 * the builder, and build() copies name, latency_millis and timestamp into a new TimerMetric,
 * leaving unset ones null.
 */
package com.dorberel.kit.sdk.core.metrics.model;

/**
 * Metric message: a named latency.
 */
public final class TimerMetric {
  public final String name;
  public final Long latency_millis;
  public final Timestamp timestamp;

  /**
   * Reachable only inside this package, so callers elsewhere must go through Builder.build().
   */
  TimerMetric(Builder builder) {
    this.name = builder.name;
    this.latency_millis = builder.latency_millis;
    this.timestamp = builder.timestamp;
  }

  public static final class Builder {
    String name;
    Long latency_millis;
    Timestamp timestamp;

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder latency_millis(Long latency_millis) {
      this.latency_millis = latency_millis;
      return this;
    }

    public Builder timestamp(Timestamp timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public TimerMetric build() {
      return new TimerMetric(this);
    }
  }
}
