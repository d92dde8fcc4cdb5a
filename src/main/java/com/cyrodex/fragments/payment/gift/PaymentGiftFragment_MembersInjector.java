/*
 * Dagger members injector for PaymentGiftFragment whose only field is the provider. injectMembers
 * takes one AccountOpsApi from it per call, and the static injectAccountOpsApi, also callable on
 * its own, assigns it to the fragment's api field.
 */
package com.cyrodex.fragments.payment.gift;

import com.cyrodex.fragments.payment.gift.PaymentGiftFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class PaymentGiftFragment_MembersInjector implements dagger.MembersInjector<PaymentGiftFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public PaymentGiftFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(PaymentGiftFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(PaymentGiftFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
