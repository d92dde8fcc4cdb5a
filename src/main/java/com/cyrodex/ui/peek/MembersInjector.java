package com.cyrodex.ui.peek;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<PeekFragment> {
  /**
   * This is a direct write, so the api field cannot be private; null is stored as is.
   */
  public static void injectApi(PeekFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
