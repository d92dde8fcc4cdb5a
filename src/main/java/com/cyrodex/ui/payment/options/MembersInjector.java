package com.cyrodex.ui.payment.options;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<PaymentOptionsFragment> {
  /**
   * The field is written directly with no null check, and a later call overwrites it.
   */
  public static void injectApi(PaymentOptionsFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
