package com.cyrodex.ui.profile.update.background;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<InjectionTarget> {
  /**
   * InjectionTarget resolves to this package's class, not profile.signup.details's
   * InjectionTarget.
   */
  public static void injectApi(InjectionTarget instance, AccountOpsApi api) {
    instance.api = api;
  }
}
