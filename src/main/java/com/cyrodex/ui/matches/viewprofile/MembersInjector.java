package com.cyrodex.ui.matches.viewprofile;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<ViewProfileFragment> {
  /**
   * This is a plain field write with no null check, and it overwrites any previous value.
   */
  public static void injectApi(ViewProfileFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
