package com.cyrodex.ui.matches.profiles;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<SearchProfilesFragment> {
  /**
   * This writes the api field directly, which it cannot do if the field is private; null passes.
   */
  public static void injectApi(SearchProfilesFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
