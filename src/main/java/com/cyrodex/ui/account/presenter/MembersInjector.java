package com.cyrodex.ui.account.presenter;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<ManageAccountFragment> {
  /**
   * The field is assigned directly, so it cannot be private, and null is stored unchecked.
   */
  public static void injectApi(ManageAccountFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
