// Part of the youtube-dl replacement (the served youtubedl-android runs an Android python binary
// that no JVM host can run; README.md, "Stand-ins"): youtube-dl's --dump-json output, as the app
// reads it.
package com.yausername.youtubedl_android.mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo {
    private String id;
    private String title;
    private String description;
    private int duration;
    private String resolution;
    private String ext;
    private String thumbnail;
    private ArrayList<VideoFormat> formats;
    /** The media URL of the chosen format; its query carries the link's expiry. */
    @JsonProperty("url")
    private String contentUrls;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public String getExt() {
        return ext;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public ArrayList<VideoFormat> getFormats() {
        return formats;
    }

    public String getContentUrls() {
        return contentUrls;
    }
}
