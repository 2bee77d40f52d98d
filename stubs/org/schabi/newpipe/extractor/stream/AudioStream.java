// Stand-in for NewPipeExtractor (not served).
package org.schabi.newpipe.extractor.stream;

public class AudioStream extends Stream {
    private int averageBitrate;

    public int getAverageBitrate() {
        return averageBitrate;
    }
}
