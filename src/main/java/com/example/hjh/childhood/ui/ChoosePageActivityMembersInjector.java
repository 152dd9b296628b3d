/*
 * Injects a ChoosePageActivity: injectMembers passes it to the BaseActivity injector, then stores
 * one ChildhoodApi from the provider in its service field. Both helpers are fixed at construction
 * and reused on every call, so one injector can serve many activities.
 */
package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets service on a ChoosePageActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ChoosePageActivityMembersInjector implements MembersInjector<ChoosePageActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  /**
   * Queried on each injectMembers call, not at construction, so each activity receives what the
   * provider returns at that moment.
   */
  private final Provider<ChildhoodApi> serviceProvider;

  public ChoosePageActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ChoosePageActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ChoosePageActivityMembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ChoosePageActivity instance) {
    // Fails before either helper is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }
}
