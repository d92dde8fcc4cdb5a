/*
 * Sets the api field of an InboxFragment for Dagger: injectMembers asks the provider for an
 * AccountOpsApi on every call, and the static injectAccountOpsApi writes it into the fragment.
 */
package com.cyrodex.fragments.messages.inbox;

import com.cyrodex.inbox.InboxFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class InboxFragment_MembersInjector implements dagger.MembersInjector<InboxFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public InboxFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(InboxFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(InboxFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
