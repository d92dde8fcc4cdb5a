/*
 * Injects one dependency, an AccountOpsApi, into PaymentOptionsFragment: the constructor records
 * the Provider and injectMembers resolves it and delegates the field write to the static helper.
 */
package com.cyrodex.fragments.payment.options;

import com.cyrodex.fragments.payment.options.PaymentOptionsFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class PaymentOptionsFragment_MembersInjector implements dagger.MembersInjector<PaymentOptionsFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public PaymentOptionsFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(PaymentOptionsFragment instance) {
    // Deferring get() to this point means the provider is consulted per fragment, not once for the
    // injector.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is written directly with no null check, and a later call overwrites it.
   */
  public static void injectAccountOpsApi(PaymentOptionsFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
