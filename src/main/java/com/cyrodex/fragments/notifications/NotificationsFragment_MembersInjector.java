/*
 * Injects the api field of NotificationsFragment: the stored Provider is asked for an
 * AccountOpsApi each time injectMembers runs, and the static method performs the write.
 */
package com.cyrodex.fragments.notifications;

import com.cyrodex.fragments.notifications.NotificationsFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements dagger.MembersInjector<NotificationsFragment> {
  /**
   * Kept final and only read in injectMembers, so one injector can serve any number of fragment
   * instances.
   */
  private final Provider<AccountOpsApi> apiProvider;

  public NotificationsFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * This writes api directly, so the field must be non-private; null is accepted.
   */
  public static void injectAccountOpsApi(NotificationsFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
