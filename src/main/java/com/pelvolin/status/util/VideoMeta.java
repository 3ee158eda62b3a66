/*
 * Read-only id and title of a video; the constructor is package-private, so it is built within
 * this package, as YouTubeExtractor does.
 */
package com.pelvolin.status.util;

/**
 * The video's details from YouTube's video info.
 */
public class VideoMeta {

    private String videoId;
    private String title;

    VideoMeta(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }
}
