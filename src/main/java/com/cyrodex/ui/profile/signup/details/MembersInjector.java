package com.cyrodex.ui.profile.signup.details;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<InjectionTarget> {
  /**
   * Injects into InjectionTarget by direct field write; null is stored unchecked.
   */
  public static void injectApi(InjectionTarget instance, AccountOpsApi api) {
    instance.api = api;
  }
}
