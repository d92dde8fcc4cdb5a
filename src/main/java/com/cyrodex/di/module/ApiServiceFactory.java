package com.cyrodex.di.module;

import com.cyrodex.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies AuthApi from NetworkModule, fetching the converter from retrofitProvider on every
 * request.
 */
public final class ApiServiceFactory implements Factory<AuthApi> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<GsonConverterFactory> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Nothing is cached here, so each get() calls provideAuthApi again, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAuthApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthApi> create(
      NetworkModule module, Provider<GsonConverterFactory> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }
}
