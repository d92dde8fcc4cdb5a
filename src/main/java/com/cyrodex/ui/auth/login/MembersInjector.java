package com.cyrodex.ui.auth.login;

import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

public final class MembersInjector implements dagger.MembersInjector<PhoneLoginFragment> {
  /**
   * This sets only the AuthApi field, leaving contentApi to the other method.
   */
  public static void injectApi(PhoneLoginFragment instance, AuthApi api) {
    instance.api = api;
  }

  /**
   * This is separate from injectApi, and any earlier value is overwritten without checks.
   */
  public static void injectContentApi(PhoneLoginFragment instance, AccountOpsApi contentApi) {
    instance.contentApi = contentApi;
  }
}
