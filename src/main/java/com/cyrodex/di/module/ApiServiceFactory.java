/*
 * Builds an AuthApi for the dependency graph by taking a GsonConverterFactory from its provider,
 * passing it to NetworkModule.provideAuthApi and rejecting a null result.
 */
package com.cyrodex.di.module;

import com.cyrodex.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies AuthApi from NetworkModule, fetching the converter from converterFactoryProvider on every
 * request.
 */
public final class ApiServiceFactory implements Factory<AuthApi> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public ApiServiceFactory(NetworkModule module, Provider<GsonConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public AuthApi get() {
    // The provider and the module are both called again on each get(), so get() never caches an
    // AuthApi itself; a null from provideAuthApi throws NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideAuthApi(converterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthApi> create(
      NetworkModule module, Provider<GsonConverterFactory> converterFactoryProvider) {
    return new ApiServiceFactory(module, converterFactoryProvider);
  }
}
