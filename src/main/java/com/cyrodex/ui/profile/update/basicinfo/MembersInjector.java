package com.cyrodex.ui.profile.update.basicinfo;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<UpdateBasicInfoFragment> {
  /**
   * This is a direct field write with no null check, and it replaces any earlier value.
   */
  public static void injectApi(UpdateBasicInfoFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
