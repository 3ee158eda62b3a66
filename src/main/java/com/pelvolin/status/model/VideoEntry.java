/*
 * Mutable Gson model of one video entry: id, url, title, publish time, channel title and a new
 * marker, all kept as strings. publishedAt is stored as raw text, so no date parsing happens here,
 * unlike YouTubeVideo, which parses it into a Date. The setters let code build or change entries
 * without JSON.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

public class VideoEntry {

    @SerializedName("id")
    String id;

    @SerializedName("url")
    String url;

    @SerializedName("title")
    String title;

    @SerializedName("publishedAt")
    String publishedAt;

    @SerializedName("channelTitle")
    String channelTitle;

    /**
     * A String rather than a boolean, so whatever text the JSON holds is kept as is.
     */
    @SerializedName("isNew")
    String isNew;


    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }
}
