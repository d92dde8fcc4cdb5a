package com.cyrodex.ui.auth.otp;

import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

public final class MembersInjector implements dagger.MembersInjector<OtpFragment> {
  /**
   * Each field is set on its own, and this call leaves contentApi untouched.
   */
  public static void injectAuthApi(OtpFragment instance, AuthApi authApi) {
    instance.authApi = authApi;
  }

  /**
   * This is independent of injectAuthApi, and a null value is stored as given.
   */
  public static void injectContentApi(OtpFragment instance, AccountOpsApi contentApi) {
    instance.contentApi = contentApi;
  }
}
