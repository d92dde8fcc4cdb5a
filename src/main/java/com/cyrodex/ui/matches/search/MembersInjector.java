package com.cyrodex.ui.matches.search;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<SearchFragment> {
  /**
   * This SearchFragment is the matches.search one, whose field is apiService, not api.
   */
  public static void injectApiService(SearchFragment instance, AccountOpsApi apiService) {
    instance.apiService = apiService;
  }
}
