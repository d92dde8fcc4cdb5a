package com.cyrodex.ui.auth.start;

import com.cyrodex.api.AuthApi;

public final class MembersInjector implements dagger.MembersInjector<StartFragment> {
  /**
   * This writes apiService directly, so it must be visible to this package; null passes through
   * unchecked.
   */
  public static void injectApiService(StartFragment instance, AuthApi apiService) {
    instance.apiService = apiService;
  }
}
