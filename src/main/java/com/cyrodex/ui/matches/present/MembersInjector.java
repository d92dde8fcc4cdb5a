package com.cyrodex.ui.matches.present;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<SelectPresentFragment> {
  /**
   * The field is assigned directly, so it must be non-private; null is stored as given.
   */
  public static void injectApi(SelectPresentFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
