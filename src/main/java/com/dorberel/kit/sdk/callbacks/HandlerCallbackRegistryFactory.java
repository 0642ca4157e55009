/*
 * Dagger factory that builds a HandlerCallbackRegistry from a Handler provider.
 */
package com.dorberel.kit.sdk.callbacks;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandlerCallbackRegistryFactory implements Factory<HandlerCallbackRegistry> {

  private final Provider<Handler> handlerProvider;

  private HandlerCallbackRegistryFactory(Provider<Handler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public HandlerCallbackRegistry get() {
    // Each call builds a new registry with a Handler fetched from the provider at that moment.
    return new HandlerCallbackRegistry(handlerProvider.get());
  }

  public static Factory<HandlerCallbackRegistry> create(Provider<Handler> handlerProvider) {
    return new HandlerCallbackRegistryFactory(handlerProvider);
  }
}
