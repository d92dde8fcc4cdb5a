package com.cyrodex.ui.feed.main;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<FeedMainFragment> {
  /**
   * This is a plain field write with no null check, and it replaces any previous value.
   */
  public static void injectApi(FeedMainFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
