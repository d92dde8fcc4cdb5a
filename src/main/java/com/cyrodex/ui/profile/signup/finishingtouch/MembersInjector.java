package com.cyrodex.ui.profile.signup.finishingtouch;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<FinishingTouchFragment> {
  /**
   * This is a plain field write, so the field must be non-private; null passes through.
   */
  public static void injectApi(FinishingTouchFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
