/*
 * Gson model of a result snippet, holding a title and a Thumbnails object; SearchItem wraps it.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

public class VideoSnippet {

    @SerializedName("title")
    private String title;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
