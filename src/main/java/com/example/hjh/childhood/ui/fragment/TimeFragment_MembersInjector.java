/*
 * Fills in a TimeFragment's injected members. The constructor keeps an injector for BaseFragment
 * and a ChildhoodApi provider, and create is a static shorthand for it. injectMembers runs the
 * base injector first, so members declared in BaseFragment are set before the subclass field, then
 * stores a value from the provider in service.
 */
package com.example.hjh.childhood.ui.fragment;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TimeFragment_MembersInjector implements MembersInjector<TimeFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public TimeFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // is.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<TimeFragment> create(
      MembersInjector<BaseFragment> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new TimeFragment_MembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(TimeFragment instance) {
    // A null target fails with NullPointerException before either injector or the provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }
}
