/*
 * Injects ProfileFragment's api field from an AccountOpsApi Provider; injectMembers takes a value
 * each time it runs and passes it to the static setter.
 */
package com.cyrodex.fragments.profile.main;

import com.cyrodex.fragments.profile.main.ProfileFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements dagger.MembersInjector<ProfileFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public ProfileFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Each call performs exactly one get() and one field write, with no check for a field that is
    // already set.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it cannot be private; null is not rejected.
   */
  public static void injectAccountOpsApi(ProfileFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
