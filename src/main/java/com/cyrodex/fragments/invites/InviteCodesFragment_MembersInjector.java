/*
 * Gives InviteCodesFragment its AccountOpsApi by drawing from the provider on each injectMembers
 * call.
 */
package com.cyrodex.fragments.invites;

import com.cyrodex.fragments.invites.InviteCodesFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class InviteCodesFragment_MembersInjector implements dagger.MembersInjector<InviteCodesFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  /**
   * Only the provider is stored, so each later injection asks it again rather than reusing an
   * earlier value.
   */
  public InviteCodesFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(InviteCodesFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it must be non-private; null is not rejected.
   */
  public static void injectAccountOpsApi(InviteCodesFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
