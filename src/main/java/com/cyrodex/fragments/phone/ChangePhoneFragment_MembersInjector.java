/*
 * Injects two fields of PeekFragment from two Providers: apiProvider yields an AuthApi stored in
 * api, and contentApiProvider yields an AccountOpsApi stored in contentApi, set in that order on
 * each injectMembers call.
 */
package com.cyrodex.fragments.phone;

import com.cyrodex.fragments.waitlist.PeekFragment;
import com.cyrodex.api.AccountOpsApi;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of the wait-list PeekFragment (phone entry; both APIs).
 */
public final class ChangePhoneFragment_MembersInjector implements dagger.MembersInjector<PeekFragment> {
  /**
   * This provider supplies the AuthApi; the AccountOpsApi comes from contentApiProvider.
   */
  private final Provider<AuthApi> apiProvider;

  private final Provider<AccountOpsApi> contentApiProvider;

  public ChangePhoneFragment_MembersInjector(Provider<AuthApi> apiProvider, Provider<AccountOpsApi> contentApiProvider) {
    this.apiProvider = apiProvider;
    this.contentApiProvider = contentApiProvider;
  }

  @Override
  public void injectMembers(PeekFragment instance) {
    // If this first get() throws, contentApi is not written either.
    injectAuthApi(instance, apiProvider.get());
    injectAccountOpsApi(instance, contentApiProvider.get());
  }

  public static void injectAuthApi(PeekFragment instance, AuthApi api) {
    instance.api = api;
  }

  public static void injectAccountOpsApi(PeekFragment instance, AccountOpsApi contentApi) {
    instance.contentApi = contentApi;
  }
}
