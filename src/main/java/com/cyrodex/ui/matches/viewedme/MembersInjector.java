package com.cyrodex.ui.matches.viewedme;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<ViewedMeFragment> {
  /**
   * The field is written directly, so it cannot be private; null passes through.
   */
  public static void injectApi(ViewedMeFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
