package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets schoolService on a JoinSchoolActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class JoinSchoolActivityInjector implements MembersInjector<JoinSchoolActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public JoinSchoolActivityInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<JoinSchoolActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new JoinSchoolActivityInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(JoinSchoolActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so schoolService is set last.
    baseInjector.injectMembers(instance);
    instance.schoolService = serviceProvider.get();
  }
}
