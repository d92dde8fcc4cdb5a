package com.cyrodex.ui.auth.phone;

import com.cyrodex.api.AuthApi;

public final class MembersInjector implements dagger.MembersInjector<PhoneSignupFragment> {
  /**
   * The field is assigned directly, so it must be non-private; null passes through.
   */
  public static void injectApi(PhoneSignupFragment instance, AuthApi api) {
    instance.api = api;
  }
}
