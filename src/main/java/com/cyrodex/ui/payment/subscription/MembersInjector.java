package com.cyrodex.ui.payment.subscription;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<PaymentSubscriptionFragment> {
  /**
   * The field is assigned directly, so it must be non-private; null is not rejected.
   */
  public static void injectApi(PaymentSubscriptionFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
