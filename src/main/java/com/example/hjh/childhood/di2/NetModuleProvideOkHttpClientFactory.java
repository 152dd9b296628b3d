/*
 * Supplies OkHttpClient instances by calling NetModule.createOkHttpClient through the Factory
 * interface.
 */
package com.example.hjh.childhood.di2;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class NetModuleProvideOkHttpClientFactory implements Factory<OkHttpClient> {

  private final NetModule module;
  public NetModuleProvideOkHttpClientFactory(NetModule module) {  
    // Only checked with assertions enabled; a null module otherwise fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    return provideOkHttpClient();
  }

  public static Factory<OkHttpClient> create(NetModule module) {  
    return new NetModuleProvideOkHttpClientFactory(module);
  }

  /**
   * Proxies {@link NetModule#createOkHttpClient()}.
   */
  public OkHttpClient provideOkHttpClient() {  
    // No caching: each get() builds a fresh client with its own connection pool and interceptor.
    OkHttpClient provided = module.createOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
