/*
 * Fills a MatchPreferencesFragment's api field: each injectMembers call takes a value from the
 * stored provider and writes it through the static setter.
 */
package com.cyrodex.fragments.matches.preference;

import com.cyrodex.features.profile.edit.preferences.MatchPreferencesFragment;
import com.cyrodex.api.AccountOpsApi;

import javax.inject.Provider;

/**
 * Sets the injected fields of the match preferences screen.
 */
public final class PreferenceFragment_MembersInjector implements dagger.MembersInjector<MatchPreferencesFragment> {
  private final Provider<AccountOpsApi> apiProvider;

  public PreferenceFragment_MembersInjector(Provider<AccountOpsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(MatchPreferencesFragment instance) {
    injectAccountOpsApi(instance, apiProvider.get());
  }

  /**
   * Public and static so the field can be set from an api instance without going through a
   * provider.
   */
  public static void injectAccountOpsApi(MatchPreferencesFragment instance, AccountOpsApi api) {
    instance.api = api;
  }
}
