/*
 * Dagger members injector that assigns an AccountOpsApi from its provider to NewsFeedFragment's
 * api; that fragment is imported from another package, so the field must be public for this direct
 * write.
 */
package com.cyrodex.fragments.feed.news;

import com.cyrodex.feed.action.NewsFeedFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class NewsFeedFragment_MembersInjector implements dagger.MembersInjector<NewsFeedFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public NewsFeedFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(NewsFeedFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(NewsFeedFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
