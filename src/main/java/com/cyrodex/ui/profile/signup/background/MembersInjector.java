package com.cyrodex.ui.profile.signup.background;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<BackgroundInfoFragment> {
  /**
   * The field is assigned directly, and it must stay non-private; null is accepted.
   */
  public static void injectApi(BackgroundInfoFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
