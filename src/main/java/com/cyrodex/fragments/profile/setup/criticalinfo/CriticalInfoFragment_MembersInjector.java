/*
 * Puts an AccountOpsApi into a CriticalInfoFragment: the constructor keeps a Provider, and
 * injectMembers takes one value from it per call and passes it to the static setter, which callers
 * can also use directly.
 */
package com.cyrodex.fragments.profile.setup.criticalinfo;

import com.cyrodex.fragments.profile.setup.criticalinfo.CriticalInfoFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class CriticalInfoFragment_MembersInjector implements dagger.MembersInjector<CriticalInfoFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public CriticalInfoFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(CriticalInfoFragment instance) {
    // get() runs once for each injectMembers call, not when the injector is constructed.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * Injects into CriticalInfoFragment by direct field write; null is stored unchecked.
   */
  public static void injectAccountOpsApi(CriticalInfoFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
