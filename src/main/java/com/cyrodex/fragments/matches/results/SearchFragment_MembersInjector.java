/*
 * Supplies SearchFragment's lateinit api field from the stored provider, with one get() per
 * injectMembers call, through the static setter.
 */
package com.cyrodex.fragments.matches.results;

import com.cyrodex.fragments.matches.results.SearchFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements dagger.MembersInjector<SearchFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public SearchFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // SearchFragment reads api in onCreate, right after its component inject call, to build its
    // presenter; an unset lateinit field would throw there.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * SearchFragment is the matches list, not the liked-me one in fragments.matches.search.
   */
  public static void injectAccountOpsApi(SearchFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
