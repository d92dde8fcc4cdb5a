/*
 * Injects BasicInfoFragment's signupApi field with an AccountOpsApi obtained from the stored
 * Provider each time injectMembers runs.
 */
package com.cyrodex.fragments.profile.setup.basicinfo;

import com.cyrodex.fragments.profile.setup.basicinfo.BasicInfoFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class BasicInfoFragment_MembersInjector implements dagger.MembersInjector<BasicInfoFragment> {
  /**
   * Named after the signupApi field it feeds, though its type is the same AccountOpsApi the other
   * injectors here use.
   */
  private final Provider<AccountOpsApi> signupApiProvider;

  public BasicInfoFragment_MembersInjector(Provider<AccountOpsApi> signupApiProvider) {
    this.signupApiProvider = signupApiProvider;
  }

  @Override
  public void injectMembers(BasicInfoFragment instance) {
    injectAccountOpsApi(instance, signupApiProvider.get());
  }

  /**
   * The target field here is signupApi, written directly and without a null check.
   */
  public static void injectAccountOpsApi(BasicInfoFragment instance, AccountOpsApi signupApi) {
    instance.signupApi = signupApi;
  }
}
