package com.cyrodex.ui.matches.main;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<MatchesMainFragment> {
  public static void injectApi(MatchesMainFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
