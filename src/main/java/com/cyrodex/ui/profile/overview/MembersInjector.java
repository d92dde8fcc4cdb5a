package com.cyrodex.ui.profile.overview;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<ProfileFragment> {
  /**
   * The field is assigned directly, so it cannot be private; null is not rejected.
   */
  public static void injectApi(ProfileFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
