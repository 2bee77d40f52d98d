/*
 * Base activity that wires Hilt injection into SplashActivity. Both constructors register a
 * listener that calls inject once the activity has a context. The inject method then asks the
 * lazily built activity component to fill the activity's fields. The component manager is created
 * once under a lock and is shared by generatedComponent and componentManager. The default
 * ViewModel factory is wrapped by Hilt's activity factory.
 */
package cc.elrotia.app.ui.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SplashActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * Volatile so the unlocked null check in getComponentManager sees a manager that another thread
   * has fully built.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_SplashActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is put off until the activity has a context, which building the component needs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the lock is taken only while the manager is still null, so later
    // calls read the field without locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // The flag is set before injecting, so a repeated call does nothing. The cast needs this
    // instance to be a SplashActivity and the component to implement the injector interface.
    if (!injected) {
      injected = true;
      ((SplashActivity_GeneratedInjector) generatedComponent()).injectSplashActivity((SplashActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory receives the superclass factory as its delegate.
    ViewModelProvider.Factory hiltViewModelFactory = DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    return hiltViewModelFactory;
  }

  /**
   * Passes the layout id to the superclass and registers the same injection listener as the
   * no-argument constructor.
   */
  public Hilt_SplashActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }
}
