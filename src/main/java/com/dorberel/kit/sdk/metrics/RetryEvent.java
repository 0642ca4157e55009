/*
 * Pairs an event with a retry count, both exposed to Gson under the keys retry_count and event.
 */
package com.dorberel.kit.sdk.metrics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class RetryEvent<T> {

  @SerializedName("retry_count")
  @Expose
  private int retryCount;

  @SerializedName("event")
  @Expose
  private T event;

  public RetryEvent(T event) {
    // New events start at zero retries.
    this(event, 0);
  }

  public RetryEvent(T event, int retryCount) {
    this.retryCount = retryCount;
    this.event = event;
  }

  final void incrementRetryCount() {
    retryCount += 1;
  }

  public final int getRetryCount() {
    return retryCount;
  }

  public final T getEvent() {
    return event;
  }

  /**
   * Equality and hash both include the retry count, so incrementing it changes both; two events
   * with equal payloads but different counts are distinct.
   */
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof RetryEvent<?>)) {
      return false;
    }

    RetryEvent<?> other = (RetryEvent<?>)obj;
    return Objects.equals(retryCount, other.retryCount) &&
        Objects.equals(event, other.event);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(retryCount, event);
  }
}
