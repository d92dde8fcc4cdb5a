package com.cyrodex.ui.invite;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<InviteCodesFragment> {
  /**
   * The field is assigned directly, so it must be non-private; null is not rejected.
   */
  public static void injectApi(InviteCodesFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
