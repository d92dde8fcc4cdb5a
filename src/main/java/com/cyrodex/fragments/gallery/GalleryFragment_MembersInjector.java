package com.cyrodex.fragments.gallery;

import com.cyrodex.gallery.GalleryFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

public final class GalleryFragment_MembersInjector implements dagger.MembersInjector<GalleryFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public GalleryFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(GalleryFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * This is a direct assignment, so api must stay non-private; there is no null check.
   */
  public static void injectAccountOpsApi(GalleryFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
