// Stand-in for NewPipeExtractor (not served): the container formats of a stream.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    /**
     * Only three of the library's formats, without its ids, names or MIME types.
     */
    MPEG_4("mp4"), M4A("m4a"), WEBM("webm");

    public final String suffix;

    MediaFormat(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
