/*
 * Supplies ChildhoodApi instances by pulling a Retrofit from the given provider and passing it to
 * NetModule.createApiService on each get().
 */
package com.example.hjh.childhood.di2;

import retrofit2.Retrofit;

import com.example.hjh.childhood.service.ChildhoodApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetModuleProvideApiServiceFactory implements Factory<ChildhoodApi> {

  private final NetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NetModuleProvideApiServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {  
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChildhoodApi get() {  
    return provideApiService();
  }

  public static Factory<ChildhoodApi> create(NetModule module, Provider<Retrofit> retrofitProvider) {  
    return new NetModuleProvideApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Proxies {@link NetModule#createApiService(Retrofit)}.
   */
  public ChildhoodApi provideApiService() {  
    // The Retrofit is fetched anew on every call, so whether instances share a client depends on
    // that provider; nothing is cached here.
    ChildhoodApi provided = module.createApiService(retrofitProvider.get());
    // A null from the module becomes a NullPointerException instead of a null result.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
