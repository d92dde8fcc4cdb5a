/*
 * Writes an AccountOpsApi into an UpdateCriticalInfoFragment. The Provider stored by the
 * constructor is read once per injectMembers call, and that value goes through the static
 * injectAccountOpsApi, which does a plain field assignment with no null check.
 */
package com.cyrodex.fragments.profile.update.criticalinfo;

import com.cyrodex.criticalinfo.presenter.UpdateCriticalInfoFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of UpdateCriticalInfoFragment.
 */
public final class UpdateCriticalInfoFragment_MembersInjector implements dagger.MembersInjector<UpdateCriticalInfoFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public UpdateCriticalInfoFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(UpdateCriticalInfoFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(UpdateCriticalInfoFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
