/*
 * Fills two fields of a SplashFragment, api and authApi, from the two Providers kept by the
 * constructor. injectMembers sets api first and authApi second, each through its own static
 * setter, which can also be called alone.
 */
package com.cyrodex.fragments.splash;

import com.cyrodex.splash.SplashFragment;
import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of SplashFragment.
 */
public final class SplashFragment_MembersInjector implements dagger.MembersInjector<SplashFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  private final Provider<AuthApi> authApiProvider;

  public SplashFragment_MembersInjector(Provider<AccountOpsApi> apiProvider, Provider<AuthApi> authApiProvider) {
    this.apiProvider = apiProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
    // If the first provider throws, this line never runs and authApi stays unset.
    injectAuthApi(instance, authApiProvider.get());
  }

  public static void injectAccountOpsApi(SplashFragment instance, AccountOpsApi api) {
    instance.api = api;
  }

  public static void injectAuthApi(SplashFragment instance, AuthApi authApi) {
    instance.authApi = authApi;
  }
}
