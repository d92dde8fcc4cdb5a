/*
 * Sets the AccountOpsApi field of a MatchesMainFragment: injectMembers pulls one value from the
 * stored provider and hands it to the static setter.
 */
package com.cyrodex.fragments.matches.main;

import com.cyrodex.fragments.matches.main.MatchesMainFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class MatchesMainFragment_MembersInjector implements dagger.MembersInjector<MatchesMainFragment> {
  /**
   * The provider is kept rather than a single api, so each injectMembers call asks the provider
   * again.
   */
  private final Provider<AccountOpsApi> apiProvider;

  public MatchesMainFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(MatchesMainFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(MatchesMainFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
