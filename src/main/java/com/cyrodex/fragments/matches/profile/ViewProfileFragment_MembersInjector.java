/*
 * Dagger members injector for ViewProfileFragment: injectMembers draws one AccountOpsApi from the
 * provider and writes it into the fragment's api field through injectAccountOpsApi, which can also
 * be called directly on any instance.
 */
package com.cyrodex.fragments.matches.profile;

import com.cyrodex.fragments.matches.profile.ViewProfileFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class ViewProfileFragment_MembersInjector implements dagger.MembersInjector<ViewProfileFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public ViewProfileFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ViewProfileFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(ViewProfileFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
