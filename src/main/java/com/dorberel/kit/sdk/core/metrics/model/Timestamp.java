/*
 * Built through its Builder, whose two setters return the builder for chaining; build() copies
 * seconds and nanos, and either one left unset stays null, as nothing fills a default.
 */
package com.dorberel.kit.sdk.core.metrics.model;

/**
 * Metric message: a wall-clock time as seconds plus nanos.
 */
public final class Timestamp {
  public final Long seconds;
  public final Integer nanos;

  Timestamp(Builder builder) {
    this.seconds = builder.seconds;
    this.nanos = builder.nanos;
  }

  public static final class Builder {
    Long seconds;
    Integer nanos;

    public Builder seconds(Long seconds) {
      this.seconds = seconds;
      return this;
    }

    public Builder nanos(Integer nanos) {
      this.nanos = nanos;
      return this;
    }

    public Timestamp build() {
      return new Timestamp(this);
    }
  }
}
