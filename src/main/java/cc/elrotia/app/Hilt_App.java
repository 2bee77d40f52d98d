/*
 * Builds the app-wide dependency component once and uses it to inject App when the application
 * starts.
 */
package cc.elrotia.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base class of {@link App}; injects the application when it is created.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
  /**
   * The supplier builds the singleton component with an ApplicationContextModule that holds this
   * application, so requests for the application context resolve to it.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new DaggerApp_HiltComponents_SingletonC(new ApplicationContextModule(Hilt_App.this));
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  /**
   * Injection runs before super.onCreate, so App's fields are set by the time its own call to this
   * method returns; subclasses must call it, or those fields are never injected.
   */
  @CallSuper
  @Override
  public void onCreate() {
    ((App_GeneratedInjector) this.generatedComponent()).injectApp(((App) this));
    super.onCreate();
  }
}
