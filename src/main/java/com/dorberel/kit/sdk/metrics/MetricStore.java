package com.dorberel.kit.sdk.metrics;

import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * A MetricStore is responsible to load metrics from disk and send them across the network.
 * @param <T> is the type of metrics that this store holds.
 */
public interface MetricStore<T> {

  /**
   * Save metrics to disk
   * @param payload metrics to save
   */
  @WorkerThread
  void saveMetrics(List<RetryEvent<T>> payload);

  /**
   * Load metrics saved to disk.
   * @return saved metrics
   */
  @WorkerThread
  List<RetryEvent<T>> loadMetrics();

  /**
   * Upload given metrics and report the outcome to the callback.
   * @param payload metrics to upload
   * @param callback notified onSuccess, onFailure, or onRetryable
   */
  @WorkerThread
  void uploadMetrics(List<T> payload, StoreCallback callback);

  /**
   * Simple callback class to notify when upload of metrics succeeds or fails.
   *
   * onRetryable should be called whenever the error is recoverable. For example
   * IOExceptions are retryable. onFailure should be called otherwise.
   */
  interface StoreCallback {
    /**
     * Each upload should end in exactly one of these. MetricBatcher drops the batch on onSuccess,
     * retries each event once on onFailure, and requeues everything on onRetryable.
     */
    void onSuccess();
    void onFailure(Error error);
    void onRetryable();
  }
}
