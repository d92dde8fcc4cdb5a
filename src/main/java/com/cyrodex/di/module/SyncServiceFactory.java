/*
 * Builds an AccountOpsApi the same way ApiServiceFactory builds AuthApi: a GsonConverterFactory
 * from its provider goes into a NetworkModule method, and a null result is rejected.
 */
package com.cyrodex.di.module;

import com.cyrodex.api.AccountOpsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class SyncServiceFactory implements Factory<AccountOpsApi> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public SyncServiceFactory(NetworkModule module, Provider<GsonConverterFactory> converterFactoryProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public AccountOpsApi get() {
    // The module method used here is provideContentApi, whose result is returned as AccountOpsApi;
    // the provider is asked anew on each get(), and null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideContentApi(converterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory holding the given module and provider, with nothing cached.
   */
  public static Factory<AccountOpsApi> create(
      NetworkModule module, Provider<GsonConverterFactory> converterFactoryProvider) {
    return new SyncServiceFactory(module, converterFactoryProvider);
  }
}
