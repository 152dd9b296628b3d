package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets apiApiService on a ChangePhoneActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ChangePhoneActivityMembersInjector implements MembersInjector<ChangePhoneActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public ChangePhoneActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ChangePhoneActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ChangePhoneActivityMembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ChangePhoneActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so apiApiService is set last.
    baseInjector.injectMembers(instance);
    instance.apiApiService = serviceProvider.get();
  }
}
