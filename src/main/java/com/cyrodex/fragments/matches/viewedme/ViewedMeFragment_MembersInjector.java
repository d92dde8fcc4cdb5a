/*
 * Sets ViewedMeFragment's api field from an AccountOpsApi Provider; injectMembers fetches one
 * value per call and passes it to the static injectAccountOpsApi, which other code may also call
 * with a value of its own.
 */
package com.cyrodex.fragments.matches.viewedme;

import com.cyrodex.fragments.matches.viewedme.ViewedMeFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class ViewedMeFragment_MembersInjector implements dagger.MembersInjector<ViewedMeFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public ViewedMeFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ViewedMeFragment instance) {
    // Calling injectMembers twice asks the provider twice and leaves the second value in the
    // field.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is written directly, so it cannot be private; null passes through.
   */
  public static void injectAccountOpsApi(ViewedMeFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
