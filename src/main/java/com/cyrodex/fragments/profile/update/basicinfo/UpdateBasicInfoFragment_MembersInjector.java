/*
 * Sets the api field of UpdateBasicInfoFragment. injectMembers asks apiProvider for a value on
 * each call and passes it to the static injectAccountOpsApi, which assigns it straight to the
 * field.
 */
package com.cyrodex.fragments.profile.update.basicinfo;

import com.cyrodex.fragments.profile.update.basicinfo.UpdateBasicInfoFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class UpdateBasicInfoFragment_MembersInjector implements dagger.MembersInjector<UpdateBasicInfoFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public UpdateBasicInfoFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(UpdateBasicInfoFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(UpdateBasicInfoFragment instance, AccountOpsApi api) {
    // A direct assignment, so the fragment's api field must be accessible from this package.
    instance.api = api;
  }
}
