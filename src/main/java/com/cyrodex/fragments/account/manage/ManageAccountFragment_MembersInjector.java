/*
 * Sets ManageAccountFragment's api field from an AccountOpsApi provider whenever injectMembers
 * runs.
 */
package com.cyrodex.fragments.account.manage;

import com.cyrodex.account.presenter.ManageAccountFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class ManageAccountFragment_MembersInjector implements dagger.MembersInjector<ManageAccountFragment> {
  /**
   * The provider is kept, not its value, so each injection asks it again.
   */
  private final Provider<AccountOpsApi> apiProvider;

  public ManageAccountFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ManageAccountFragment instance) {
    // Delegates to the public static setter, so a value can also be set without a provider.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it cannot be private, and null is stored unchecked.
   */
  public static void injectAccountOpsApi(ManageAccountFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
