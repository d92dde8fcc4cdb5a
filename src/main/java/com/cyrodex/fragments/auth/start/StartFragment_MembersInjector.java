package com.cyrodex.fragments.auth.start;

import com.cyrodex.fragments.auth.start.StartFragment;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

public final class StartFragment_MembersInjector implements dagger.MembersInjector<StartFragment> {
  private final Provider<AuthApi> apiProvider;

  public StartFragment_MembersInjector(Provider<AuthApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(StartFragment instance) {
    injectAuthApi(instance, apiProvider.get());
  }

  /**
   * This writes api directly, so it must be visible to this package; null passes through
   * unchecked.
   */
  public static void injectAuthApi(StartFragment instance, AuthApi api) {
    instance.api = api;
  }
}
