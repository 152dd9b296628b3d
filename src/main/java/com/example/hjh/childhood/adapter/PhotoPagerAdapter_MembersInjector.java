package com.example.hjh.childhood.adapter;

import android.support.v4.view.PagerAdapter;

import com.example.hjh.childhood.service.ChildhoodApi;

public final class PhotoPagerAdapter_MembersInjector
    implements a.a_2<PhotoPagerAdapter> {
  private final a.a_2<PagerAdapter> supertypeInjector;
  private final javax.a.a_2<ChildhoodApi> serviceProvider;

  public PhotoPagerAdapter_MembersInjector(
      a.a_2<PagerAdapter> supertypeInjector,
      javax.a.a_2<ChildhoodApi> serviceProvider) {
    // These checks run only when assertions are enabled; otherwise a null argument is stored as it
    // is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void a(PhotoPagerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.a(instance);
    instance.service = serviceProvider.b();
  }

  public static a.a_2<PhotoPagerAdapter> create(
      a.a_2<PagerAdapter> supertypeInjector,
      javax.a.a_2<ChildhoodApi> serviceProvider) {
    return new PhotoPagerAdapter_MembersInjector(supertypeInjector, serviceProvider);
  }
}
