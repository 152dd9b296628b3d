package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets classService on a ChooseTypeActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ChooseTypeActivityMembersInjector implements MembersInjector<ChooseTypeActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public ChooseTypeActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ChooseTypeActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ChooseTypeActivityMembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ChooseTypeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so classService is set last.
    baseInjector.injectMembers(instance);
    instance.classService = serviceProvider.get();
  }
}
