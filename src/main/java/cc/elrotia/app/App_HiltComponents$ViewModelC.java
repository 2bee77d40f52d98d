package cc.elrotia.app;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds ViewModel bindings. HiltViewModelFactory reads its factory map from here.
 */
public abstract class App_HiltComponents$ViewModelC implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
