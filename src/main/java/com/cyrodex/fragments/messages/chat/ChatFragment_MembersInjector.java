/*
 * Dagger members injector that sets the api field of a ChatFragment from com.cyrodex.chat. Each
 * injectMembers call takes a value from the provider and passes it to the static
 * injectAccountOpsApi, which assigns it directly.
 */
package com.cyrodex.fragments.messages.chat;

import com.cyrodex.chat.ChatFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements dagger.MembersInjector<ChatFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public ChatFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  public static void injectAccountOpsApi(ChatFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
