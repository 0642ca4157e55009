/*
 * Persists pending retry events for operational metrics as one serialized string in shared
 * preferences and uploads plain metrics to the operational endpoint. Uploading groups each
 * OpMetric into one Metrics batch by whichever of its counter, timer or level fields is set. It
 * then maps the asynchronous result onto the store callback: success, retryable for I/O errors, or
 * failure otherwise.
 */
package com.dorberel.kit.sdk.metrics;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import com.dorberel.kit.sdk.core.dagger.scope.SnapConnectScope;
import com.dorberel.kit.sdk.core.metrics.model.CounterMetric;
import com.dorberel.kit.sdk.core.metrics.model.LevelMetric;
import com.dorberel.kit.sdk.core.metrics.model.Metrics;
import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.core.metrics.model.TimerMetric;
import com.dorberel.kit.sdk.core.metrics.serialization.MetricSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SnapConnectScope
public final class OperationalMetricStore implements MetricStore<OpMetric> {

  private final SharedPreferences preferences;
  private final MetricsApi api;
  private final MetricSerializer serializer;

  @Inject OperationalMetricStore(
      SharedPreferences preferences,
      MetricsApi api,
      MetricSerializer serializer) {
    this.preferences = preferences;
    this.api = api;
    this.serializer = serializer;
  }

  @WorkerThread
  @Override
  public final void saveMetrics(List<RetryEvent<OpMetric>> payload) {
    // Each save overwrites the whole stored list, so callers must pass every event they still want
    // kept.
    preferences.edit()
        .putString("unsent_operational_metrics", serializer.serialize(payload))
        .apply();
  }

  @WorkerThread
  @Override
  public final List<RetryEvent<OpMetric>> loadMetrics() {
    String serializedEvents = preferences.getString("unsent_operational_metrics", null);
    // Passes null to the serializer when nothing has been saved yet.
    return serializer.deserialize(OpMetric.ADAPTER, serializedEvents);
  }

  @WorkerThread
  @Override
  public final void uploadMetrics(List<OpMetric> payload, final StoreCallback callback) {
    List<CounterMetric> counterMetrics = new ArrayList<>();
    List<TimerMetric> timerMetrics = new ArrayList<>();
    List<LevelMetric> levelMetrics = new ArrayList<>();
    for (OpMetric metric : payload) {
      // Fields are checked in the order counter, timer, level; a metric with several set lands
      // only in the first match, and one with none is left out of the batch.
      if (metric.counter_metric != null) {
        counterMetrics.add(metric.counter_metric);
      } else if (metric.timer_metric != null) {
        timerMetrics.add(metric.timer_metric);
      } else if (metric.level_metric != null) {
        levelMetrics.add(metric.level_metric);
      }
    }
    api
        .postOperationalMetrics(new Metrics.Builder()
            .counters(counterMetrics)
            .timers(timerMetrics)
            .levels(levelMetrics)
            .build())
        .enqueue(new Callback<Void>() {
          @Override
          public void onFailure(Call<Void> call, Throwable t) {
            // I/O errors count as retryable, so the batcher requeues the batch without raising
            // retry counts; any other throwable is reported as a failure.
            if (t instanceof IOException) {
              callback.onRetryable();
            } else {
              callback.onFailure(new Error(t));
            }
          }

          @Override
          public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
              callback.onSuccess();
            } else {
              try {
                // Uses the error body text as the message; if reading it throws or the body is
                // null, falls back to a generic message.
                callback.onFailure(new Error(response.errorBody().string()));
              } catch (IOException | NullPointerException e) {
                callback.onFailure(new Error("response unsuccessful"));
              }
            }
          }
        });
  }
}
