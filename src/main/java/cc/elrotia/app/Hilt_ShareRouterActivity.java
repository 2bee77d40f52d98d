/*
 * Handles dependency injection for ShareRouterActivity: both constructors register a listener that
 * injects the activity when its context becomes available, drawing on a component manager built
 * lazily on first access. That component also supplies the default ViewModel factory.
 */
package cc.elrotia.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ShareRouterActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  public Hilt_ShareRouterActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_ShareRouterActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  /**
   * Registered in the constructor so injection happens at the start of onCreate, before subclass
   * code that follows super.onCreate.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * The volatile field and lock with a second null check ensure only one manager is created, even
   * under concurrent first calls.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Hilt wraps the default factory so view models for this activity are created through its
   * component.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Guarded by the injected flag, so a second call leaves the already injected fields untouched.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ShareRouterActivity_GeneratedInjector) this.generatedComponent()).injectShareRouterActivity((ShareRouterActivity) this);
    }
  }

  private boolean injected = false;

}
