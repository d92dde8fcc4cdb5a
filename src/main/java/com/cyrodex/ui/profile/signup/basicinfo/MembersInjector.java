package com.cyrodex.ui.profile.signup.basicinfo;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<BasicInfoFragment> {
  /**
   * The target field here is signupApi, written directly and without a null check.
   */
  public static void injectSignupApi(BasicInfoFragment instance, AccountOpsApi signupApi) {
    instance.signupApi = signupApi;
  }
}
