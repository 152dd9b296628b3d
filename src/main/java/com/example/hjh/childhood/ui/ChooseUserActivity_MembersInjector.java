package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets classService on a ChooseUserActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ChooseUserActivity_MembersInjector implements MembersInjector<ChooseUserActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public ChooseUserActivity_MembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ChooseUserActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ChooseUserActivity_MembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ChooseUserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so classService is set last.
    baseInjector.injectMembers(instance);
    instance.classService = serviceProvider.get();
  }
}
