package com.cyrodex.ui.messages.inbox;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<InboxFragment> {
  /**
   * This is a plain field write, so a later call overwrites an earlier one; null is allowed.
   */
  public static void injectApi(InboxFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
