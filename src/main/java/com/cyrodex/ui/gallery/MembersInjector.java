package com.cyrodex.ui.gallery;

import com.cyrodex.api.AccountOpsApi;

public final class MembersInjector implements dagger.MembersInjector<GalleryFragment> {
  /**
   * This is a direct assignment, so apiService must stay non-private; there is no null check.
   */
  public static void injectApiService(GalleryFragment instance, AccountOpsApi apiService) {
    instance.apiService = apiService;
  }
}
