/*
 * Supplies the api field that UpdateBackgroundFragment reads in onCreate to build its presenter.
 * injectMembers pulls one AccountOpsApi from the Provider given at construction and writes it with
 * injectAccountOpsApi.
 */
package com.cyrodex.fragments.profile.update.background;

import com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class UpdateBackgroundFragment_MembersInjector implements dagger.MembersInjector<UpdateBackgroundFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public UpdateBackgroundFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(UpdateBackgroundFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * UpdateBackgroundFragment is the background-info update screen, not the sign-up one.
   */
  public static void injectAccountOpsApi(UpdateBackgroundFragment instance, AccountOpsApi api) {
    // Writes the backing field of the Kotlin lateinit property, so reading api no longer throws
    // after this call.
    instance.api = api;
  }
}
