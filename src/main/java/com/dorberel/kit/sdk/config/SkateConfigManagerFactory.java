/*
 * Dagger factory that builds a SkateConfigManager from providers of its ConfigService and
 * SharedPreferences, resolving both only when get is called.
 */
package com.dorberel.kit.sdk.config;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkateConfigManagerFactory implements Factory<SkateConfigManager> {

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private SkateConfigManagerFactory(
      Provider<ConfigService> configServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.configServiceProvider = configServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SkateConfigManager get() {
    // Each call constructs a fresh manager with newly fetched dependencies, so request state and
    // queued listeners are not shared between managers from separate calls.
    return new SkateConfigManager(
        configServiceProvider.get(),
        preferencesProvider.get());
  }

  public static Factory<SkateConfigManager> create(
      Provider<ConfigService> configServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new SkateConfigManagerFactory(
        configServiceProvider,
        preferencesProvider);
  }
}
