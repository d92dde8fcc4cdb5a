/*
 * Supplies GiftPromptFragment with its api: injectMembers pulls an AccountOpsApi from the stored
 * Provider and routes it through injectAccountOpsApi.
 */
package com.cyrodex.fragments.payment.giftprompt;

import com.cyrodex.giftprompt.GiftPromptFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class GiftPromptFragment_MembersInjector implements dagger.MembersInjector<GiftPromptFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public GiftPromptFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(GiftPromptFragment instance) {
    // Nothing is kept between calls; each injection calls get() on the provider again.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * api is assigned directly, so it must stay non-private; there is no null check.
   */
  public static void injectAccountOpsApi(GiftPromptFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
