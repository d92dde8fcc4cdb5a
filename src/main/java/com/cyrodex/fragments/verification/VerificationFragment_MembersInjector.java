/*
 * Puts an AccountOpsApi into a VerificationFragment. Each injectMembers call takes a value from
 * the Provider stored at construction and passes it to injectAccountOpsApi.
 */
package com.cyrodex.fragments.verification;

import com.cyrodex.fragments.verification.VerificationFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class VerificationFragment_MembersInjector implements dagger.MembersInjector<VerificationFragment> {
  /**
   * Final, so one injector always reads the same Provider.
   */
  private final Provider<AccountOpsApi> apiProvider;

  public VerificationFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(VerificationFragment instance) {
    // Each call writes the field again and replaces the previous value.
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * The field is written directly, which means it must stay non-private; null is not rejected.
   */
  public static void injectAccountOpsApi(VerificationFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
