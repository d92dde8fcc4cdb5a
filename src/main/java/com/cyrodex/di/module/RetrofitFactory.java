/*
 * Produces the GsonConverterFactory that ApiServiceFactory and SyncServiceFactory take through
 * their providers: get() pulls a Gson from gsonProvider and passes it to
 * NetworkModule.provideRetrofitConverter.
 */
package com.cyrodex.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // Gson is fetched before the module call on every get(), and a null converter throws
    // NullPointerException instead of reaching the API factories.
    return Preconditions.checkNotNull(
        module.provideRetrofitConverter(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GsonConverterFactory> create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new RetrofitFactory(module, gsonProvider);
  }
}
