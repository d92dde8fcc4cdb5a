/*
 * Populates ManageMembershipFragment's api field; the injector holds only a Provider, and the
 * AccountOpsApi is obtained from it on each injectMembers call.
 */
package com.cyrodex.fragments.payment.membership;

import com.cyrodex.fragments.payment.membership.ManageMembershipFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * Final, with the provider as its only state, so the same injector can inject several fragments.
 */
public final class ManageMembershipFragment_MembersInjector implements dagger.MembersInjector<ManageMembershipFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public ManageMembershipFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ManageMembershipFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it cannot be private; null is stored unchecked.
   */
  public static void injectAccountOpsApi(ManageMembershipFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
