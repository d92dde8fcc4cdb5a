/*
 * Fills SearchFragment's api field: the constructor keeps a Provider, and each injectMembers call
 * takes one AccountOpsApi from it and hands it to the static setter.
 */
package com.cyrodex.fragments.matches.search;

import com.cyrodex.fragments.matches.search.SearchFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements dagger.MembersInjector<SearchFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public SearchFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The provider is read here, at injection time, so building the injector needs no
    // AccountOpsApi yet.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * This SearchFragment is the liked-me list.
   */
  public static void injectAccountOpsApi(SearchFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
