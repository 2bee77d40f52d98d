// Stand-in for NewPipeExtractor (not served): the members the app reads of one stream.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

/**
 * Nothing sets these fields, so each getter gives null or 0, unlike the library's extracted
 * streams.
 */
public abstract class Stream {
    private String id;
    private String content;
    private MediaFormat format;
    private int bitrate;
    private ItagItem itagItem;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public int getBitrate() {
        return bitrate;
    }

    public ItagItem getItagItem() {
        return itagItem;
    }
}
