package com.cyrodex.ui.feed.action;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<NewsFeedFragment> {
  /**
   * The field is assigned directly, so it cannot be private; null is stored as is.
   */
  public static void injectApi(NewsFeedFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
