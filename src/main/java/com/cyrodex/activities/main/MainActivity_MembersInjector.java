/*
 * Fills MainActivity's two injected API fields, drawing one value from each provider per
 * injectMembers call and writing it through the static setters.
 */
package com.cyrodex.activities.main;

import com.cyrodex.activities.main.MainActivity;
import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of MainActivity.
 */
public final class MainActivity_MembersInjector implements dagger.MembersInjector<MainActivity> {
  private final Provider<AccountOpsApi> accountOpsApiProvider;

  private final Provider<AuthApi> authApiProvider;

  public MainActivity_MembersInjector(Provider<AccountOpsApi> accountOpsApiProvider, Provider<AuthApi> authApiProvider) {
    this.accountOpsApiProvider = accountOpsApiProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // accountOpsApi is set before authApi, and each provider's get() is called once per injection.
    injectAccountOpsApi(instance, accountOpsApiProvider.get());
    injectAuthApi(instance, authApiProvider.get());
  }

  /**
   * Public and static, so each field can be set without a MembersInjector instance.
   */
  public static void injectAccountOpsApi(MainActivity instance, AccountOpsApi accountOpsApi) {
    instance.accountOpsApi = accountOpsApi;
  }

  public static void injectAuthApi(MainActivity instance, AuthApi authApi) {
    instance.authApi = authApi;
  }
}
