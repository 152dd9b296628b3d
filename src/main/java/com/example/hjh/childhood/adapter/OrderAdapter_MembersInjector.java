/*
 * Dagger members injector for OrderAdapter. injectMembers first lets the supertype injector act on
 * the instance, then sets apiService from the provider, so each injection asks the provider for a
 * ChildhoodApi. create builds the injector from the same two arguments. A null instance throws
 * NullPointerException; the constructor's null checks are asserts, which run only when assertions
 * are enabled.
 */
package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;

import com.example.hjh.childhood.service.ChildhoodApi;

/**
 * 订单
 */

public final class OrderAdapter_MembersInjector implements dagger.MembersInjector<OrderAdapter>{
  private final dagger.MembersInjector<RecyclerView.Adapter<OrderAdapter.OrderViewHolder>> injector;
  private final javax.inject.Provider<ChildhoodApi> apiServiceProvider;

  public OrderAdapter_MembersInjector(
      dagger.MembersInjector<RecyclerView.Adapter<OrderAdapter.OrderViewHolder>> injector, javax.inject.Provider<ChildhoodApi> apiServiceProvider) {
    assert injector != null;
    this.injector = injector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static dagger.MembersInjector<OrderAdapter> create(
      dagger.MembersInjector<RecyclerView.Adapter<OrderAdapter.OrderViewHolder>> injector, javax.inject.Provider<ChildhoodApi> apiServiceProvider) {
    return new OrderAdapter_MembersInjector(injector, apiServiceProvider);
  }

  @Override
  public void injectMembers(OrderAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }
}
