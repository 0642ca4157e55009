/*
 * Dagger factory that constructs an OperationalMetricStore from providers of its preferences, API
 * and serializer; the constructor is private, so instances come only from create.
 */
package com.dorberel.kit.sdk.metrics;

import android.content.SharedPreferences;

import com.dorberel.kit.sdk.core.metrics.serialization.MetricSerializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationalMetricStoreFactory implements Factory<OperationalMetricStore> {

  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<MetricsApi> apiProvider;
  private final Provider<MetricSerializer> serializerProvider;

  private OperationalMetricStoreFactory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<MetricsApi> apiProvider,
      Provider<MetricSerializer> serializerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.apiProvider = apiProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public OperationalMetricStore get() {
    // Pulls each dependency from its provider at call time and builds a new store on every get.
    return new OperationalMetricStore(
        preferencesProvider.get(),
        apiProvider.get(),
        serializerProvider.get());
  }

  /**
   * Static entry point that only stores the providers, so none is resolved until get.
   */
  public static Factory<OperationalMetricStore> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<MetricsApi> apiProvider,
      Provider<MetricSerializer> serializerProvider) {
    return new OperationalMetricStoreFactory(
        preferencesProvider,
        apiProvider,
        serializerProvider);
  }
}
