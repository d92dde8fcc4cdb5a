/*
 * Injects an AccountOpsApi into a FinishingTouchFragment. The Provider held since construction is
 * read on each injectMembers call, and its result goes through injectAccountOpsApi, so both paths
 * store the value the same way.
 */
package com.cyrodex.fragments.profile.setup.finishing;

import com.cyrodex.fragments.profile.setup.finishing.FinishingTouchFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class FinishingTouchFragment_MembersInjector implements dagger.MembersInjector<FinishingTouchFragment> {
  /**
   * Final and set once in the constructor, so it is never replaced afterwards.
   */
  private final Provider<AccountOpsApi> apiProvider;

  public FinishingTouchFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(FinishingTouchFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * This is a plain field write, so the field must be non-private; null passes through.
   */
  public static void injectAccountOpsApi(FinishingTouchFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
