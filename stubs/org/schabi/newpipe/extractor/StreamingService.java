// Stand-in for NewPipeExtractor (not served): a service by its id only.
package org.schabi.newpipe.extractor;

/**
 * Holds only an id; the library's StreamingService is abstract and carries its extractors.
 */
public final class StreamingService {
    private final int serviceId;

    StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }
}
