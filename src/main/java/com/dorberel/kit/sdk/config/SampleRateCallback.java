package com.dorberel.kit.sdk.config;

/**
 * Through SkateConfigManager, each queued callback gets exactly one of these two calls and is then
 * dropped from the queue.
 */
public interface SampleRateCallback {
  /**
   * Called when the sample rate is available, either from sync or async operations
   *
   * @param sampleRate The validated sample rate from server or memory
   */
  void onSuccess(double sampleRate);

  /**
   * Called when the sample rate was not successfully fetched/validated.  This may be the case
   * when a sync cache retrieval fails, or an async server fetch.
   */
  void onFailure();
}
