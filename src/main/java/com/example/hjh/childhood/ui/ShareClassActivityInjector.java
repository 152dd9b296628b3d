/*
 * Fills a ShareClassActivity's injected members in two steps: the stored BaseActivity injector
 * runs first, then apiService receives a fresh value from the ChildhoodApi provider.
 */
package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets apiService on a ShareClassActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ShareClassActivityInjector implements MembersInjector<ShareClassActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public ShareClassActivityInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it adds no checks of its own.
   */
  public static MembersInjector<ShareClassActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ShareClassActivityInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ShareClassActivity instance) {
    // A null instance throws here before either injection step runs, even with assertions switched
    // off.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the base injector throws, apiService is never assigned.
    baseInjector.injectMembers(instance);
    instance.apiService = serviceProvider.get();
  }
}
