/*
 * Writes an AccountOpsApi into a SelectPresentFragment: injectMembers gets one value from the
 * provider and passes it to the static setter.
 */
package com.cyrodex.fragments.matches.present;

import com.cyrodex.fragments.matches.present.SelectPresentFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class SelectPresentFragment_MembersInjector implements dagger.MembersInjector<SelectPresentFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public SelectPresentFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SelectPresentFragment instance) {
    // get() is called on every injection, so whether fragments share one api depends on the
    // provider's scope.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it must be non-private; null is stored as given.
   */
  public static void injectAccountOpsApi(SelectPresentFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
