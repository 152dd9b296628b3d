/*
 * Dagger members injector for PrintBookAdapter2. It runs the injector for the RecyclerView.Adapter
 * supertype, then sets service from its provider.
 */
package com.example.hjh.childhood.adapter;

import android.support.v7.widget.RecyclerView;

import com.example.hjh.childhood.service.ChildhoodApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintBookAdapter_MembersInjector2 implements MembersInjector<PrintBookAdapter2> {
    private final MembersInjector<RecyclerView.Adapter<PrintBookAdapter2.PrintBookHolder>> adapterInjector;
    private final Provider<ChildhoodApi> serviceProvider;

    public PrintBookAdapter_MembersInjector2(
            MembersInjector<RecyclerView.Adapter<PrintBookAdapter2.PrintBookHolder>> adapterInjector,
            Provider<ChildhoodApi> serviceProvider) {
        // These asserts only run when Java assertions are enabled; otherwise null arguments are
        // accepted here.
        assert adapterInjector != null;
        this.adapterInjector = adapterInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<PrintBookAdapter2> create(
            MembersInjector<RecyclerView.Adapter<PrintBookAdapter2.PrintBookHolder>> adapterInjector,
            Provider<ChildhoodApi> serviceProvider) {
        return new PrintBookAdapter_MembersInjector2(adapterInjector, serviceProvider);
    }

    @Override
    public void injectMembers(PrintBookAdapter2 instance) {
        // A null instance fails fast before either injector step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        adapterInjector.injectMembers(instance);
        // get() is called afresh on each injection, so whether instances are shared depends on the
        // provider's scope.
        instance.service = serviceProvider.get();
    }
}
