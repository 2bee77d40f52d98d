package cc.elrotia.app;

import cc.elrotia.app.ui.pip.PipWatchActivity_GeneratedInjector;
import cc.elrotia.app.ui.splash.SplashActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Activity-scoped component. An activity's injector must be listed here for this component to
 * inject it. It also builds the fragment components for that activity.
 */
public abstract class App_HiltComponents$ActivityC implements
    MainActivity_GeneratedInjector,
    ShareRouterActivity_GeneratedInjector,
    PipWatchActivity_GeneratedInjector,
    SplashActivity_GeneratedInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltViewModelFactory.ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
