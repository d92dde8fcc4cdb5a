/*
 * Sets FeedFragment's api field from an AccountOpsApi provider each time injectMembers runs.
 */
package com.cyrodex.fragments.feed.timeline;

import com.cyrodex.feed.presenter.FeedFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements dagger.MembersInjector<FeedFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public FeedFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    // One provider get() per injection; injecting again overwrites the field with whatever the
    // provider returns.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * This writes api directly; the field must be non-private, and null is accepted.
   */
  public static void injectAccountOpsApi(FeedFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
