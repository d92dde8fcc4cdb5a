package com.cyrodex.ui.feed.presenter;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<FeedFragment> {
  /**
   * This writes apiService directly; the field must be non-private, and null is accepted.
   */
  public static void injectApiService(FeedFragment instance, AccountOpsApi apiService) {
    instance.apiService = apiService;
  }
}
