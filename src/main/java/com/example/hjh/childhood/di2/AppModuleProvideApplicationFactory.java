/*
 * Supplies the Application held by an AppModule through the Factory interface; get() delegates to
 * provideApplication(), which returns the module's stored instance unchanged.
 */
package com.example.hjh.childhood.di2;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModuleProvideApplicationFactory implements Factory<Application> {

  private final AppModule module;
  
  public AppModuleProvideApplicationFactory(AppModule module) {  
    // This check runs only when Java assertions are enabled; otherwise a null module fails later,
    // on first use.
    assert module != null;
    this.module = module;
  }
  
  public Application provideApplication() {  
    Application provided = module.getApplication();
    // A module built with a null Application makes every request throw here rather than return
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  @Override
  public Application get() {  
    return provideApplication();
  }

  public static Factory<Application> create(AppModule module) {  
    return new AppModuleProvideApplicationFactory(module);
  }

  
}
