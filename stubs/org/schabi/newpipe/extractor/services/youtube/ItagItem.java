// Stand-in for NewPipeExtractor (not served): what the app reads of a stream's itag.
package org.schabi.newpipe.extractor.services.youtube;

public class ItagItem {
    private long contentLength;

    public long getContentLength() {
        return contentLength;
    }
}
