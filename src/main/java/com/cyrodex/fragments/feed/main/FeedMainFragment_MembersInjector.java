/*
 * Dagger members injector for FeedMainFragment: each injectMembers call takes get() from the
 * AccountOpsApi provider and assigns the result straight to the fragment's api field, with no null
 * check.
 */
package com.cyrodex.fragments.feed.main;

import com.cyrodex.fragments.feed.main.FeedMainFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class FeedMainFragment_MembersInjector implements dagger.MembersInjector<FeedMainFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public FeedMainFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(FeedMainFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(FeedMainFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
