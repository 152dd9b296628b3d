/*
 * Fills the service field of a PhotoPagerAdapter. It first runs the supertype injector on the
 * instance and then takes a ChildhoodApi from the provider. A null instance is rejected with a
 * NullPointerException before anything is set.
 */
package com.example.hjh.childhood.adapter;

import android.support.v4.view.PagerAdapter;

import com.example.hjh.childhood.service.ChildhoodApi;

public final class PhotoPagerAdapter_MembersInjector
    implements dagger.MembersInjector<PhotoPagerAdapter> {
  private final dagger.MembersInjector<PagerAdapter> supertypeInjector;
  private final javax.inject.Provider<ChildhoodApi> serviceProvider;

  public PhotoPagerAdapter_MembersInjector(
      dagger.MembersInjector<PagerAdapter> supertypeInjector,
      javax.inject.Provider<ChildhoodApi> serviceProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null dependency is
    // stored and fails when first used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(PhotoPagerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.service = serviceProvider.get();
  }

  public static dagger.MembersInjector<PhotoPagerAdapter> create(
      dagger.MembersInjector<PagerAdapter> supertypeInjector,
      javax.inject.Provider<ChildhoodApi> serviceProvider) {
    return new PhotoPagerAdapter_MembersInjector(supertypeInjector, serviceProvider);
  }
}
