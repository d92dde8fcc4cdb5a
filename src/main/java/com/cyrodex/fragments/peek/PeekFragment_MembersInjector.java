/*
 * Fills PeekFragment's api field for Dagger by taking a value from the provider on each
 * injectMembers call and assigning it through the static injectAccountOpsApi.
 */
package com.cyrodex.fragments.peek;

import com.cyrodex.fragments.peek.PeekFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class PeekFragment_MembersInjector implements dagger.MembersInjector<PeekFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public PeekFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(PeekFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(PeekFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
