package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;

import com.example.hjh.childhood.service.ChildhoodApi;

public final class PrintBookAdapter_MembersInjector implements a.a_2<PrintBookAdapter>{
  private final a.a_2<RecyclerView.Adapter<PrintBookAdapter.PrintBookViewHolder>> injector;
  private final javax.a.a_2<ChildhoodApi> apiServiceProvider;

  public PrintBookAdapter_MembersInjector(
      a.a_2<RecyclerView.Adapter<PrintBookAdapter.PrintBookViewHolder>> injector, javax.a.a_2<ChildhoodApi> apiServiceProvider) {
    assert injector != null;
    this.injector = injector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static a.a_2<PrintBookAdapter> create(
      a.a_2<RecyclerView.Adapter<PrintBookAdapter.PrintBookViewHolder>> injector, javax.a.a_2<ChildhoodApi> apiServiceProvider) {
    return new PrintBookAdapter_MembersInjector(injector, apiServiceProvider);
  }

  @Override
  public void a(PrintBookAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injector.a(instance);
    instance.apiService = apiServiceProvider.b();
  }
}
