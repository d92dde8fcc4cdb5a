/*
 * Dagger members injector that fills SearchProfilesFragment's api field. injectMembers calls the
 * provider on each injection and hands the result to the static injectAccountOpsApi, which only
 * assigns it, so the field has to be reachable from this package.
 */
package com.cyrodex.fragments.matches.search;

import com.cyrodex.fragments.matches.search.SearchProfilesFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class SearchProfilesFragment_MembersInjector implements dagger.MembersInjector<SearchProfilesFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public SearchProfilesFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SearchProfilesFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(SearchProfilesFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
