/*
 * Retrofit endpoints for posting story view records, operational metric batches and business event
 * batches; each call expects no response body.
 */
package com.dorberel.kit.sdk.metrics;

import com.snap.kit.sdk.model.SnapKitStorySnapViews;
import com.dorberel.kit.sdk.core.metrics.model.Metrics;
import com.dorberel.kit.sdk.core.metrics.model.ServerEventBatch;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MetricsApi {
  @POST("/v1/stories/app/view")
  Call<Void> postStoryViews(@Body SnapKitStorySnapViews builder);

  /**
   * OperationalMetricStore sends its grouped counters, timers and levels here.
   */
  @POST("/v1/sdk/metrics/operational")
  Call<Void> postOperationalMetrics(@Body Metrics metricsBatch);

  @POST("/v1/sdk/metrics/business")
  Call<Void> postBusinessMetrics(@Body ServerEventBatch serverEventBatch);
}
