package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets albumService on a ReplacePicActivity, asking the provider again on every injection. The asserts
 * check for null only when assertions are enabled.
 */
public final class ReplacePicActivityInjector implements MembersInjector<ReplacePicActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  public ReplacePicActivityInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ReplacePicActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ChildhoodApi> serviceProvider) {
    return new ReplacePicActivityInjector(baseInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ReplacePicActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so albumService is set last.
    baseInjector.injectMembers(instance);
    instance.albumService = serviceProvider.get();
  }
}
