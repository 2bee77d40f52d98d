// Stand-in for NewPipeExtractor (not served): this build holds no extractor, so getInfo always
// throws and the app falls back to its youtube-dl path.
package org.schabi.newpipe.extractor.stream;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class StreamInfo {
    private String name;
    private long duration;
    private String thumbnailUrl;
    private List<AudioStream> audioStreams = Collections.emptyList();
    private List<VideoStream> videoOnlyStreams = Collections.emptyList();

    public static StreamInfo getInfo(StreamingService service, String url) throws ExtractionException {
        // Always throws for any service and URL, where the library's getInfo downloads and
        // extracts the stream's info.
        throw new ExtractionException("No extractor for service " + service.getServiceId() + ": " + url);
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }
}
