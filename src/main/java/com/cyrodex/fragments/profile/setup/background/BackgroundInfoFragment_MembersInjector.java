/*
 * Writes an AccountOpsApi, taken from a Provider at injection time, into BackgroundInfoFragment's
 * api field.
 */
package com.cyrodex.fragments.profile.setup.background;

import com.cyrodex.signup.background.BackgroundInfoFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * The target class lives in another package, so its api field must be public for the static write
 * below to compile.
 */
public final class BackgroundInfoFragment_MembersInjector implements dagger.MembersInjector<BackgroundInfoFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public BackgroundInfoFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(BackgroundInfoFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is assigned directly, and it must stay non-private; null is accepted.
   */
  public static void injectAccountOpsApi(BackgroundInfoFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
