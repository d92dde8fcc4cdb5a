package com.cyrodex.ui.messages.chat;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<ChatFragment> {
  /**
   * The field is written directly, so it cannot be private, and null is stored unchecked.
   */
  public static void injectApi(ChatFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
