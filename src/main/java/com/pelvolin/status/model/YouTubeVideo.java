/*
 * Mutable Gson model of one video: id, url, title, channel title and publish time. publishedAt is
 * a java.util.Date, so Gson must parse the JSON text.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class YouTubeVideo {

    @SerializedName("id")
    private String id;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;

    @SerializedName("channelTitle")
    private String channelTitle;

    /**
     * If the JSON date text cannot be parsed, Gson throws JsonSyntaxException and the whole
     * response fails to parse.
     */
    @SerializedName("publishedAt")
    private Date publishedAt;




    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }



}
