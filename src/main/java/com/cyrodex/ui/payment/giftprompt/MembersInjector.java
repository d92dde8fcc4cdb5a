package com.cyrodex.ui.payment.giftprompt;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<GiftPromptFragment> {
  /**
   * apiService is assigned directly, so it must stay non-private; there is no null check.
   */
  public static void injectApiService(GiftPromptFragment instance, AccountOpsApi apiService) {
    instance.apiService = apiService;
  }
}
