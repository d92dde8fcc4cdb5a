package com.cyrodex.ui.account.verification;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<VerificationFragment> {
  /**
   * The field is written directly, which means it must stay non-private; null is not rejected.
   */
  public static void injectApi(VerificationFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
