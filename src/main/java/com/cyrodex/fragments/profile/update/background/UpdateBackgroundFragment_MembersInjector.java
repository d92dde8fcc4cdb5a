package com.cyrodex.fragments.profile.update.background;

import com.cyrodex.f.k.c.background.InjectionTarget;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class UpdateBackgroundFragment_MembersInjector implements dagger.MembersInjector<InjectionTarget> {
  private final Provider<AccountOpsApi> apiProvider;

  public UpdateBackgroundFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(InjectionTarget instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * InjectionTarget here is the background-info update screen in f.k.c.background, not the
   * sign-up one in inject.mu.first.fourth.
   */
  public static void injectAccountOpsApi(InjectionTarget instance, AccountOpsApi api) {
    instance.api = api;
  }
}
