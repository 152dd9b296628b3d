package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets apiApiService on a ChangePasActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ChangePasActivityMembersInjector implements MembersInjector<ChangePasActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public ChangePasActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ChangePasActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ChangePasActivityMembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ChangePasActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so apiApiService is set last.
    baseInjector.injectMembers(instance);
    instance.apiApiService = serviceProvider.get();
  }
}
