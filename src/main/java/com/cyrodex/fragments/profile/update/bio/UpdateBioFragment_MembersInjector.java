/*
 * Sets the api field of UpdateBioFragment. injectMembers asks apiProvider for a value on each call
 * and hands it to the static injectAccountOpsApi, which writes it into the field.
 */
package com.cyrodex.fragments.profile.update.bio;

import com.cyrodex.fragments.profile.update.bio.UpdateBioFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class UpdateBioFragment_MembersInjector implements dagger.MembersInjector<UpdateBioFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public UpdateBioFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(UpdateBioFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(UpdateBioFragment instance, AccountOpsApi api) {
    // A direct assignment, so the fragment's api field must not be private.
    instance.api = api;
  }
}
