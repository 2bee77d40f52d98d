// Part of the youtube-dl replacement (README.md, "Stand-ins"): one entry of "formats" in
// youtube-dl's --dump-json output.
package com.yausername.youtubedl_android.mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keeps fewer fields than the library's VideoFormat, which also reads codecs and bitrate (vcodec,
 * acodec, tbr); here those are dropped as unknown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoFormat {
    @JsonProperty("format_id")
    private String formatId;
    private String format;
    private int width;
    private int height;
    private int asr;
    private float fps;
    private long filesize;
    private String url;
    @JsonProperty("manifest_url")
    private String manifestUrl;
    private String ext;
    private int abr;

    public String getFormatId() {
        return formatId;
    }

    public String getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAsr() {
        return asr;
    }

    public float getFps() {
        return fps;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getUrl() {
        return url;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public String getExt() {
        return ext;
    }

    public int getAbr() {
        return abr;
    }
}
