package cc.elrotia.app;

import cc.elrotia.app.advertisement.pa.NotixMessagingServiceImplementation_GeneratedInjector;
import cc.elrotia.app.exoplayer.MusicServices_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Service-scoped component. Only the two services listed here receive injected fields.
 */
public abstract class App_HiltComponents$ServiceC implements NotixMessagingServiceImplementation_GeneratedInjector,
    MusicServices_GeneratedInjector,
    GeneratedComponent {
}
