package cc.elrotia.app;

import cc.elrotia.app.advertisement.AppOpenManager;
import cc.elrotia.app.push.AlarmNotificationReceiver_GeneratedInjector;
import cc.elrotia.app.push.BootCompleteReceiver_GeneratedInjector;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Root application component. It also injects the two broadcast receivers and lets AppOpenManager
 * pull dependencies through an entry point instead of injection.
 */
public abstract class App_HiltComponents$SingletonC implements App_GeneratedInjector,
    AppOpenManager.SharedPrefsEntryPoint,
    AlarmNotificationReceiver_GeneratedInjector,
    BootCompleteReceiver_GeneratedInjector,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent {
}
