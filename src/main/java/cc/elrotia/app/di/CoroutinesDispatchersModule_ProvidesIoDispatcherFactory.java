/*
 * Supplies the shared coroutine IO dispatcher through a Provider, and get delegates to the static
 * method, so callers can use it with or without an instance.
 */
package cc.elrotia.app.di;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutinesDispatchersModule_ProvidesIoDispatcherFactory implements Provider {

    @Override
    public Object get() {
        return providesIoDispatcher();
    }

    public static CoroutineDispatcher providesIoDispatcher() {
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        // A null dispatcher is rejected here, so consumers never receive null.
        if (ioDispatcher != null) {
            return ioDispatcher;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
