/*
 * Holds the Application handed in at construction so AppModuleProvideApplicationFactory can hand
 * it out on request.
 */
package com.example.hjh.childhood.di2;

import android.app.Application;

public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
