/*
 * Supplies Retrofit instances by taking an Application and an OkHttpClient from their providers
 * and passing both to NetModule.createRetrofit; get() and provideRetrofit() do the same work.
 */
package com.example.hjh.childhood.di2;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModuleProvideRetrofitFactory implements Factory<Retrofit> {

    private final NetModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public NetModuleProvideRetrofitFactory(NetModule module, Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        // These assertions run only when Java assertions are enabled, so with them off a null
        // argument surfaces at the first get().
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit();
    }

    public static Factory<Retrofit> create(NetModule module, Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new NetModuleProvideRetrofitFactory(module, applicationProvider, okHttpClientProvider);
    }

    /**
     * Proxies {@link NetModule#createRetrofit(Application, OkHttpClient)}.
     */
    public Retrofit provideRetrofit() {
        // Both providers are asked on every call, the application first; with an uncached client
        // provider, each Retrofit gets its own client.
        Retrofit provided = module.createRetrofit(applicationProvider.get(), okHttpClientProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
