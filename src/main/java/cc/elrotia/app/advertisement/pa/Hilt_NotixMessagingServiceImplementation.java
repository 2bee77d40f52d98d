/*
 * Base class for the messaging service that fills the service's fields through Hilt before the
 * superclass's onCreate runs. The service component is reached through a ServiceComponentManager
 * that is created lazily on first use. inject casts that component to the generated injector
 * interface and passes itself as the concrete subclass.
 */
package cc.elrotia.app.advertisement.pa;

import androidx.annotation.CallSuper;

import com.notix.notixsdk.NotixFirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_NotixMessagingServiceImplementation extends NotixFirebaseMessagingService implements
        GeneratedComponentManager<Object> {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking on a volatile field, so that only one manager is ever created even if
     * several threads call this at once.
     */
    public final ServiceComponentManager serviceComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return serviceComponentManager().generatedComponent();
    }

    public GeneratedComponentManager componentManager() {
        return serviceComponentManager();
    }

    public void inject() {
        // The flag turns any later call into a no-op, so fields are injected only once.
        if (!injected) {
            injected = true;
            ((NotixMessagingServiceImplementation_GeneratedInjector) generatedComponent())
                    .injectNotixMessagingServiceImplementation((NotixMessagingServiceImplementation) this);
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injecting first means the subclass's fields are already set when the superclass's
        // onCreate, or anything it triggers, reads them.
        inject();
        super.onCreate();
    }
}
