/*
 * Fills PhoneSignupFragment's AuthApi field, asking the provider for a value each time
 * injectMembers runs.
 */
package com.cyrodex.fragments.auth.signup;

import com.cyrodex.auth.phone.PhoneSignupFragment;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

public final class PhoneSignupFragment_MembersInjector implements dagger.MembersInjector<PhoneSignupFragment> {
  private final Provider<AuthApi> apiProvider;

  public PhoneSignupFragment_MembersInjector(Provider<AuthApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(PhoneSignupFragment instance) {
    // The provider alone decides whether repeated injections share one AuthApi.
    injectAuthApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, so it must be non-private; null passes through.
   */
  public static void injectAuthApi(PhoneSignupFragment instance, AuthApi api) {
    instance.api = api;
  }
}
