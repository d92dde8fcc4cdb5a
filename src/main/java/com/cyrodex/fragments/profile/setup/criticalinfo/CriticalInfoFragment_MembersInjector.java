package com.cyrodex.fragments.profile.setup.criticalinfo;

import com.cyrodex.inject.mu.first.fourth.InjectionTarget;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class CriticalInfoFragment_MembersInjector implements dagger.MembersInjector<InjectionTarget> {
  private final Provider<AccountOpsApi> apiProvider;

  public CriticalInfoFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(InjectionTarget instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * Injects into InjectionTarget by direct field write; null is stored unchecked.
   */
  public static void injectAccountOpsApi(InjectionTarget instance, AccountOpsApi api) {
    instance.api = api;
  }
}
