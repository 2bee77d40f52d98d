// Stand-in for NewPipeExtractor (not served).
package org.schabi.newpipe.extractor.stream;

/**
 * Nothing sets these here, so each reads 0, unlike NewPipeExtractor's built streams.
 */
public class VideoStream extends Stream {
    private int width;
    private int height;
    private int fps;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }
}
