/*
 * Fills a BindPhoneActivity's injected fields: BaseActivity's members through baseInjector first,
 * then apiService from serviceProvider.
 */
package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets apiService on a BindPhoneActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class BindPhoneActivityMembersInjector implements MembersInjector<BindPhoneActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  /**
   * Not read at construction; injectMembers calls get() once each time it runs.
   */
  private final Provider<ChildhoodApi> serviceProvider;

  public BindPhoneActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    // With assertions disabled nothing stops a null provider here; it then fails on the first
    // injectMembers.
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<BindPhoneActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new BindPhoneActivityMembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(BindPhoneActivity instance) {
    if (instance == null) {
      // Thrown before any delegation, so a null call leaves no field written.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Written directly, so apiService cannot be private and BindPhoneActivity must share this
    // package.
    instance.apiService = serviceProvider.get();
  }
}
