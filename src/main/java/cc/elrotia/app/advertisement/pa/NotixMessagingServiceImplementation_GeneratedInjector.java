/*
 * Provides the one inject method that the service component gains by implementing this interface,
 * which the service base class reaches by casting.
 */
package cc.elrotia.app.advertisement.pa;

/**
 * The service component implementing this fills a NotixMessagingServiceImplementation's injected
 * fields.
 */
public interface NotixMessagingServiceImplementation_GeneratedInjector {
    void injectNotixMessagingServiceImplementation(
            NotixMessagingServiceImplementation notixMessagingServiceImplementation);
}
