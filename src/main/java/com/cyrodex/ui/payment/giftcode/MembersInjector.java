package com.cyrodex.ui.payment.giftcode;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<GiftCodeFragment> {
  /**
   * This is a direct field write that replaces any earlier value; null is allowed.
   */
  public static void injectApi(GiftCodeFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
