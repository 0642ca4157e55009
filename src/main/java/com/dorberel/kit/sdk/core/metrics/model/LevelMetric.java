package com.dorberel.kit.sdk.core.metrics.model;

/**
 * Metric message: a named level. The kit never builds one; it is only sorted and uploaded.
 */
public final class LevelMetric {
  public String name;
  public Long level;
  public Timestamp timestamp;
}
