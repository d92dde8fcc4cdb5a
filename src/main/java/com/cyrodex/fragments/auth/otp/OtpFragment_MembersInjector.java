/*
 * Dagger members injector for OtpFragment: injectMembers pulls one AuthApi and one AccountOpsApi
 * from the two providers and writes them into the authApi and contentApi fields through the static
 * inject methods, which can also be called on their own.
 */
package com.cyrodex.fragments.auth.otp;

import com.cyrodex.fragments.auth.otp.OtpFragment;
import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

public final class OtpFragment_MembersInjector implements dagger.MembersInjector<OtpFragment> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<AccountOpsApi> contentApiProvider;

  /**
   * The providers are only stored here, so get() is first called when injectMembers runs.
   */
  public OtpFragment_MembersInjector(Provider<AuthApi> authApiProvider, Provider<AccountOpsApi> contentApiProvider) {
    this.authApiProvider = authApiProvider;
    this.contentApiProvider = contentApiProvider;
  }

  @Override
  public void injectMembers(OtpFragment instance) {
    injectAuthApi(instance, authApiProvider.get());
    injectAccountOpsApi(instance, contentApiProvider.get());
  }

  public static void injectAuthApi(OtpFragment instance, AuthApi authApi) {
    instance.authApi = authApi;
  }

  public static void injectAccountOpsApi(OtpFragment instance, AccountOpsApi contentApi) {
    instance.contentApi = contentApi;
  }
}
