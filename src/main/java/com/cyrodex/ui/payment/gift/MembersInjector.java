package com.cyrodex.ui.payment.gift;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<PaymentGiftFragment> {
  /**
   * This is a plain field write, so the field must be non-private; null passes through.
   */
  public static void injectApi(PaymentGiftFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
