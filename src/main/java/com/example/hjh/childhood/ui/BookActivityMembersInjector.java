/*
 * Injects a BookActivity: baseInjector fills what BaseActivity declares, then the screen's field
 * named service, not apiService, receives a ChildhoodApi from serviceProvider.
 */
package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets service on a BookActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class BookActivityMembersInjector implements MembersInjector<BookActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  /**
   * Requested on each injectMembers call, not once here.
   */
  private final Provider<ChildhoodApi> serviceProvider;

  public BookActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<BookActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new BookActivityMembersInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(BookActivity instance) {
    if (instance == null) {
      // Rejects a null instance before either step, so no partial injection happens.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Runs after the base step; the direct write needs service to be non-private and BookActivity
    // in this package.
    instance.service = serviceProvider.get();
  }
}
