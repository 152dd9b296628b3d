/*
 * Dagger members injector for ClassAdapter2: after the injector for the RecyclerView.Adapter
 * supertype runs, it sets the adapter's service field from a ChildhoodApi provider.
 */
package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;

import com.example.hjh.childhood.service.ChildhoodApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClassAdapter_MembersInjector implements MembersInjector<ClassAdapter2> {
  private final MembersInjector<RecyclerView.Adapter<ClassAdapter2.ClassViewHolder>>
      parentInjector;
  private final Provider<ChildhoodApi> serviceProvider;

  /**
   * Both arguments are asserted non-null, which only takes effect when assertions are enabled at
   * runtime.
   */
  public ClassAdapter_MembersInjector(
      MembersInjector<RecyclerView.Adapter<ClassAdapter2.ClassViewHolder>> parentInjector,
      Provider<ChildhoodApi> serviceProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ClassAdapter2> create(
      MembersInjector<RecyclerView.Adapter<ClassAdapter2.ClassViewHolder>> parentInjector,
      Provider<ChildhoodApi> serviceProvider) {
    return new ClassAdapter_MembersInjector(parentInjector, serviceProvider);
  }

  @Override
  public void injectMembers(ClassAdapter2 instance) {
    // A null instance fails at once with a NullPointerException rather than inside the parent
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Runs after the parent injector, so assigning the service is the last step.
    instance.service = serviceProvider.get();
  }
}
