package com.cyrodex.ui.payment.membership;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<ManageMembershipFragment> {
  /**
   * The field is assigned directly, so it cannot be private; null is stored unchecked.
   */
  public static void injectApi(ManageMembershipFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
