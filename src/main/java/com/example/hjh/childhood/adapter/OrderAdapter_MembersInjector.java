package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;

import com.example.hjh.childhood.service.ChildhoodApi;

/**
 * 订单
 */

public final class OrderAdapter_MembersInjector implements a.a_2<OrderAdapter>{
  private final a.a_2<RecyclerView.Adapter<OrderAdapter.OrderViewHolder>> injector;
  private final javax.a.a_2<ChildhoodApi> apiServiceProvider;

  public OrderAdapter_MembersInjector(
      a.a_2<RecyclerView.Adapter<OrderAdapter.OrderViewHolder>> injector, javax.a.a_2<ChildhoodApi> apiServiceProvider) {
    // assert only runs with assertions enabled. Otherwise a null argument is stored and fails at
    // the first injection.
    assert injector != null;
    this.injector = injector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static a.a_2<OrderAdapter> create(
      a.a_2<RecyclerView.Adapter<OrderAdapter.OrderViewHolder>> injector, javax.a.a_2<ChildhoodApi> apiServiceProvider) {
    return new OrderAdapter_MembersInjector(injector, apiServiceProvider);
  }

  @Override
  public void a(OrderAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected before apiService. A null instance fails at once rather
    // than at first use.
    injector.a(instance);
    instance.apiService = apiServiceProvider.b();
  }
}
