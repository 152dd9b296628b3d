package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets childhoodApi on a PersonalSettingActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class PersonalSettingActivityInjector implements MembersInjector<PersonalSettingActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public PersonalSettingActivityInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<PersonalSettingActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new PersonalSettingActivityInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(PersonalSettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so childhoodApi is set last.
    baseInjector.injectMembers(instance);
    instance.childhoodApi = serviceProvider.get();
  }
}
