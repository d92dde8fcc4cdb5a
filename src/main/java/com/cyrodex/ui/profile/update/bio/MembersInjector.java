package com.cyrodex.ui.profile.update.bio;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<UpdateBioFragment> {
  /**
   * The field is written directly, so it must be non-private; null is stored as given.
   */
  public static void injectApi(UpdateBioFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
