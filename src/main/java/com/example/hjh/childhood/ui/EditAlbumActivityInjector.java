/*
 * Injects an EditAlbumActivity: the BaseActivity injector handles the members it inherits, and
 * then apiService gets a ChildhoodApi from the provider. The constructor and create just hold the
 * two collaborators until injectMembers is called.
 */
package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets apiService on an EditAlbumActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class EditAlbumActivityInjector implements MembersInjector<EditAlbumActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public EditAlbumActivityInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<EditAlbumActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new EditAlbumActivityInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(EditAlbumActivity instance) {
    // A null instance throws here, so no injection step runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the apiService line, so the BaseActivity members are already in place when the
    // ChildhoodApi is assigned.
    baseInjector.injectMembers(instance);
    instance.apiService = serviceProvider.get();
  }
}
