package com.dorberel.kit.sdk.config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every path ends in exactly one call to resetState or applySampleRate, so queued listeners are
 * always answered.
 */
final class ConfigFetchCallback implements Callback<ConfigResponse<ConfigData>> {

  final SkateConfigManager manager;

  ConfigFetchCallback(SkateConfigManager manager) {
    this.manager = manager;
  }

  @Override
  public void onFailure(Call<ConfigResponse<ConfigData>> call, Throwable t) {
    // A network or conversion error fails all queued listeners and returns the manager to IDLE.
    this.manager.resetState();
  }

  @Override
  public void onResponse(Call<ConfigResponse<ConfigData>> call, Response<ConfigResponse<ConfigData>> response) {
    // If the request fails, or the value is otherwise inaccessible, reset the state-machine
    if (response == null) {
      this.manager.resetState();
      return;
    } else if (!response.isSuccessful()) {
      this.manager.resetState();
      return;
    }

    // If some error occurs, or the sample rate is invalid, reset state-machine
    ConfigResponse<ConfigData> response1 = response.body();

    if (response1 == null) {
      this.manager.resetState();
      return;
    }

    // Get the sample rate, or clear the queue
    Double sampleRate = null;
    ConfigData data = response1.getData();

    // A missing level anywhere in the nested response counts as no rate, the same as an
    // out-of-range value.
    if (data != null && data.config != null && data.config.skateConfig != null && data.config.skateConfig.sampleRate != null) {
      sampleRate = data.config.skateConfig.sampleRate;

      if (!SkateConfigManager.isValidSampleRate(sampleRate)) {
        sampleRate = null;
      }
    }

    if (sampleRate == null) {
      this.manager.resetState();
      return;
    }

    this.manager.applySampleRate(sampleRate);
  }
}
