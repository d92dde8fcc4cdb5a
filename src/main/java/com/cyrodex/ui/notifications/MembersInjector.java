package com.cyrodex.ui.notifications;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<NotificationsFragment> {
  /**
   * This writes apiService directly, so the field must be non-private; null is accepted.
   */
  public static void injectApiService(NotificationsFragment instance, AccountOpsApi apiService) {
    instance.apiService = apiService;
  }
}
