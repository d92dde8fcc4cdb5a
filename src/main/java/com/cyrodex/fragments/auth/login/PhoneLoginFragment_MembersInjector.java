/*
 * Dagger members injector for PhoneLoginFragment: injectMembers calls get() on each of its two
 * providers and writes the results into the fragment's api (AuthApi) and contentApi
 * (AccountOpsApi) fields, in that order, through static methods that can also be called on their
 * own.
 */
package com.cyrodex.fragments.auth.login;

import com.cyrodex.fragments.auth.login.PhoneLoginFragment;
import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

public final class PhoneLoginFragment_MembersInjector implements dagger.MembersInjector<PhoneLoginFragment> {
  private final Provider<AuthApi> apiProvider;

  private final Provider<AccountOpsApi> contentApiProvider;

  public PhoneLoginFragment_MembersInjector(Provider<AuthApi> apiProvider, Provider<AccountOpsApi> contentApiProvider) {
    this.apiProvider = apiProvider;
    this.contentApiProvider = contentApiProvider;
  }

  /**
   * Each call reads both providers again, so injecting the same fragment twice replaces both
   * fields.
   */
  @Override
  public void injectMembers(PhoneLoginFragment instance) {
    injectAuthApi(instance, apiProvider.get());
    injectAccountOpsApi(instance, contentApiProvider.get());
  }

  public static void injectAuthApi(PhoneLoginFragment instance, AuthApi api) {
    instance.api = api;
  }

  /**
   * This is separate from injectAuthApi, and any earlier value is overwritten without checks.
   */
  public static void injectAccountOpsApi(PhoneLoginFragment instance, AccountOpsApi contentApi) {
    instance.contentApi = contentApi;
  }
}
