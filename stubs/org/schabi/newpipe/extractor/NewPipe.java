// Stand-in for NewPipeExtractor (not served): it names the one service the app asks for and
// extracts nothing, so the app takes its youtube-dl path (README.md, "Stand-ins").
package org.schabi.newpipe.extractor;

public final class NewPipe {
    private NewPipe() {
    }

    /**
     * Accepts any id and never throws, unlike the library, which throws ExtractionException for an
     * unknown id.
     */
    public static StreamingService getService(int serviceId) {
        return new StreamingService(serviceId);
    }
}
