package com.dorberel.kit.sdk.config;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dorberel.kit.sdk.core.dagger.scope.SnapConnectScope;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * One fetch is in flight at most. State is IDLE, then PENDING while a request runs, then READY
 * once a valid rate is stored. A failure returns it to IDLE, so the next listener starts a new
 * request.
 */
@SnapConnectScope
public final class SkateConfigManager {
  @VisibleForTesting
  protected static final class ManagerState {
    public static final int IDLE = 1;
    public static final int PENDING = 2;
    public static final int READY = 3;
  }

  private static final String SKATE_SAMPLE_RATE = "com.dorberel.kit.sdk.core.config.skateSampleRate";
  private ConfigService configService;
  private SharedPreferences preferences;
  private int state = ManagerState.IDLE;
  private ArrayList<SampleRateCallback> listeners = new ArrayList<>();

  @Inject
  public SkateConfigManager(
      ConfigService configService, SharedPreferences preferences) {
    this.configService = configService;
    this.preferences = preferences;
  }

  /**
   * Runs on any fetch failure: every queued listener gets onFailure, and the next addListener
   * sends a fresh request.
   */
  final synchronized void resetState() {
    this.state = ManagerState.IDLE;

    for (SampleRateCallback callback : this.listeners) {
      callback.onFailure();
    }
    this.listeners.clear();
  }

  /**
   * The rate is stored as a float, so later READY reads return the float-rounded value, for
   * example 0.1 comes back as 0.1f.
   */
  final synchronized void applySampleRate(double sampleRate) {
    // Store the value to local shared preferences.
    this.preferences.edit().putFloat(SKATE_SAMPLE_RATE, (float) sampleRate).apply();

    this.state = ManagerState.READY;

    for (SampleRateCallback callback : this.listeners) {
      callback.onSuccess(sampleRate);
    }
    this.listeners.clear();
  }

  /**
   * Persists a valid sample rate locally, so that other callers can read it in between pulls of
   * the config endpoint
   *
   * @param sampleRate indicates the sample rate to apply
   */
  public final void persistSampleRate(double sampleRate) {
    // Out-of-range values are dropped without notice. This never changes state or notifies
    // listeners.
    if (!this.isValidSampleRate(sampleRate)) {
      return;
    }

    this.preferences.edit().putFloat(SKATE_SAMPLE_RATE, (float) sampleRate).apply();
  }

  /**
   * Accepts a listener to be notified of the sample rate. The value is requested from the server
   * once, and listeners added while the request is pending are queued.
   *
   * @param callback that will be notified of the sample rate, or an error if retrieval fails
   */
  public final synchronized void addListener(@NonNull SampleRateCallback callback) {
    // If we've previously pulled the sample rate, we can return it-- otherwise we queue the
    // listener while we request the server for the new value.
    if (this.state == ManagerState.READY) {
      // The sample rate was already pulled this session, and we're aware of it
      try {
        // READY means a value was written this session, so the 0f default shows only if the key
        // has been removed since then.
        callback.onSuccess(this.preferences.getFloat(SKATE_SAMPLE_RATE, 0f));
      } catch (ClassCastException e) {
        // In case the value was corrupted, we can tell the caller that it failed
        callback.onFailure();
      }
      return;
    }

    // Store the callback, and apply it when we get the value
    this.listeners.add(callback);

    // If we're already waiting on a response, do nothing.
    if (this.state == ManagerState.PENDING) {
      // The callback of the pending request will answer this listener along with the others.
      return;
    }

    // Otherwise, we can make the request
    this.state = ManagerState.PENDING;

    HashMap<String, Object> variables = new QueryVariables(this);

    ConfigRequest request = new ConfigRequest(
        "query($kitVersion: String!) {"
        + "config(kitVersion: $kitVersion) {"
        +   "skateConfig{"
        +     "sampleRate"
        +   "}"
        + "}"
        + "}",
        variables
    );

    // The result arrives through ConfigFetchCallback, which calls resetState or applySampleRate.
    // Both take this lock, so they wait while addListener runs.
    this.configService.fetchConfig(request).enqueue(new ConfigFetchCallback(this));
  }

  /**
   * Both bounds are inclusive, so 0.0 and 1.0 pass. NaN fails both comparisons and is rejected.
   */
  static boolean isValidSampleRate(double sampleRate) {
    return sampleRate >= 0.0 && sampleRate <= 1.0;
  }
}
