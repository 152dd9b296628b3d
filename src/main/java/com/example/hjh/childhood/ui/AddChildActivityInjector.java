package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets session on an AddChildActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class AddChildActivityInjector implements MembersInjector<AddChildActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public AddChildActivityInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<AddChildActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new AddChildActivityInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(AddChildActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so session is set last.
    baseInjector.injectMembers(instance);
    instance.session = serviceProvider.get();
  }
}
