/*
 * Sets the api field of a SearchFragment. injectMembers reads the Provider kept from construction
 * and forwards the result to injectAccountOpsApi, which stores it directly.
 */
package com.cyrodex.fragments.search;

import com.cyrodex.search.SearchFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of SearchFragment.
 */
public final class SearchHomeFragment_MembersInjector implements dagger.MembersInjector<SearchFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public SearchHomeFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(SearchFragment instance, AccountOpsApi api) {
    // Overwrites any earlier value, and null is stored as given.
    instance.api = api;
  }
}
