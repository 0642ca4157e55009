/*
 * Immutable message filled through its Builder: each setter stores one value and returns the
 * builder for chaining, and build() copies name, count and timestamp into a new CounterMetric.
 */
package com.dorberel.kit.sdk.core.metrics.model;

/**
 * Metric message: a named count.
 */
public final class CounterMetric {
  public final String name;
  public final Long count;
  public final Timestamp timestamp;

  /**
   * Package-private, so code elsewhere gets one only through build(); any value never set stays
   * null.
   */
  CounterMetric(Builder builder) {
    this.name = builder.name;
    this.count = builder.count;
    this.timestamp = builder.timestamp;
  }

  public static final class Builder {
    String name;
    Long count;
    Timestamp timestamp;

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder count(Long count) {
      this.count = count;
      return this;
    }

    public Builder timestamp(Timestamp timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public CounterMetric build() {
      return new CounterMetric(this);
    }
  }
}
