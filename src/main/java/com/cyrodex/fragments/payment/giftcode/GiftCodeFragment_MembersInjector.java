/*
 * Writes an AccountOpsApi into GiftCodeFragment's api field, taking it from a Provider when
 * injectMembers runs.
 */
package com.cyrodex.fragments.payment.giftcode;

import com.cyrodex.features.giftcode.ui.GiftCodeFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * GiftCodeFragment is imported from a different package than this one, so its api field must be
 * public to be written from the static method here.
 */
public final class GiftCodeFragment_MembersInjector implements dagger.MembersInjector<GiftCodeFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public GiftCodeFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(GiftCodeFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * This is a direct field write that replaces any earlier value; null is allowed.
   */
  public static void injectAccountOpsApi(GiftCodeFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
