/*
 * Fills PaymentSubscriptionFragment's api field with an AccountOpsApi taken from a Provider when
 * injectMembers is called.
 */
package com.cyrodex.fragments.payment.subscription;

import com.cyrodex.fragments.payment.subscription.PaymentSubscriptionFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class PaymentSubscriptionFragment_MembersInjector implements dagger.MembersInjector<PaymentSubscriptionFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  /**
   * Only stores the provider; no AccountOpsApi is requested until injectMembers runs.
   */
  public PaymentSubscriptionFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(PaymentSubscriptionFragment instance) {
    // If get() throws, the static setter is never reached and the field keeps whatever it held
    // before.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it must be non-private; null is not rejected.
   */
  public static void injectAccountOpsApi(PaymentSubscriptionFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
