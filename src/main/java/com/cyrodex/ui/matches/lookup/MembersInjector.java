package com.cyrodex.ui.matches.lookup;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<SearchFragment> {
  /**
   * SearchFragment resolves to this package's class, not the one in matches.search.
   */
  public static void injectApi(SearchFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
