/*
 * Each attach wraps the host context once and then fills Search2Fragment's injected members
 * through Search2Fragment_GeneratedInjector, the type that the object from generatedComponent() is
 * cast to. A single FragmentComponentManager, created on first use under componentManagerLock,
 * supplies that object. getContext() and onGetLayoutInflater() return wrapped contexts, and
 * getDefaultViewModelProviderFactory() passes the base factory to DefaultViewModelFactories.
 */
package cc.elrotia.app.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class of {@link Search2Fragment}; injects the fragment when it is attached.
 */
public abstract class Hilt_Search2Fragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Null until the first attach and then kept; onAttach(Activity) uses it to reject an attach to
   * another activity.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile so the lock-free read at the top of componentManager() sees either null or a complete
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Never reset, so however many times either onAttach overload runs, the injector is called once
   * per instance.
   */
  private boolean injected = false;

  Hilt_Search2Fragment() {
    super();
  }

  @ContentView
  Hilt_Search2Fragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach, so super.getContext() already returns the host context that gets
    // wrapped.
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // The wrapper (a ViewComponentManager.FragmentContextWrapper) lets views inflated with this
      // context reach the fragment's component.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Null only while nothing is attached and no wrapper exists; once wrapped, the wrapper is
    // returned even if super.getContext() has become null.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater see a context that leads back to this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((Search2Fragment_GeneratedInjector) this.generatedComponent()).injectSearch2Fragment(UnsafeCasts.<Search2Fragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
