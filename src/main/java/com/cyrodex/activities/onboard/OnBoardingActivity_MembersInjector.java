/*
 * Sets OnBoardingActivity's api field to the AuthApi drawn from the provider each time
 * injectMembers runs.
 */
package com.cyrodex.activities.onboard;

import com.cyrodex.activities.onboard.OnBoardingActivity;
import com.cyrodex.api.AuthApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of OnBoardingActivity.
 */
public final class OnBoardingActivity_MembersInjector implements dagger.MembersInjector<OnBoardingActivity> {
  private final Provider<AuthApi> apiProvider;

  public OnBoardingActivity_MembersInjector(Provider<AuthApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(OnBoardingActivity instance) {
    // get() is called on every injection, so whether the same AuthApi is reused is left to the
    // provider.
    injectAuthApi(instance, apiProvider.get());
  }

  public static void injectAuthApi(OnBoardingActivity instance, AuthApi api) {
    instance.api = api;
  }
}
