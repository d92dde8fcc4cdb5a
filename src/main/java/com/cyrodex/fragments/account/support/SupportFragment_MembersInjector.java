/*
 * Sets SupportFragment's api field from an AccountOpsApi provider, taking one value per
 * injectMembers call.
 */
package com.cyrodex.fragments.account.support;

import com.cyrodex.support.SupportFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of SupportFragment.
 */
public final class SupportFragment_MembersInjector implements dagger.MembersInjector<SupportFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public SupportFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SupportFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * Public and static, so a caller can set the field without a provider; any earlier value is
   * replaced.
   */
  public static void injectAccountOpsApi(SupportFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
