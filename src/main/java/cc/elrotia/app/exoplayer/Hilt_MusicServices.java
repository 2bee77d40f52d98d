/*
 * Base for a media browser service that builds one Hilt service component manager on first use and
 * uses it to inject the MusicServices subclass. onCreate injects before calling super.onCreate, so
 * injected fields are set before the superclass setup runs. The injected flag makes later calls to
 * inject do nothing.
 */
package cc.elrotia.app.exoplayer;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MusicServices extends MediaBrowserServiceCompat implements
        GeneratedComponentManager<Object> {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public final ServiceComponentManager serviceComponentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from each creating a manager.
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
        if (!injected) {
            // The flag is set before injecting, so a call to inject made during injection returns
            // early.
            injected = true;
            ((MusicServices_GeneratedInjector) generatedComponent()).injectMusicServices(

                    (MusicServices) this);
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
