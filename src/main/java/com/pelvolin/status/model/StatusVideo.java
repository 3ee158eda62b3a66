/*
 * Holds a video category string plus three ints, isFromOnline, isPortrait and path, each read from
 * the JSON key of the same name. The getters return the ints as stored, with no conversion or
 * checks.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

public class StatusVideo {

    @SerializedName("videoCategory")
    String videoCategory;
@SerializedName("isFromOnline")
    int isFromOnline;
    @SerializedName("isPortrait")
    int isPortrait;
    @SerializedName("path")
    int path;


    /**
     * isPortrait is set to 0 explicitly, and path keeps Java's int default of 0.
     */
    public StatusVideo(String videoCategory, int isFromOnline) {
        this.videoCategory = videoCategory;
        this.isFromOnline = isFromOnline;
        this.isPortrait=0;
    }

    /**
     * path is not set here, so it keeps Java's int default of 0.
     */
    public StatusVideo(String videoCategory, int isFromOnline, int isPortrait) {
        this.videoCategory = videoCategory;
        this.isFromOnline = isFromOnline;
        this.isPortrait = isPortrait;
    }

    public StatusVideo(String videoCategory, int isFromOnline, int isPortrait,int path) {
        this.videoCategory = videoCategory;
        this.isFromOnline = isFromOnline;
        this.isPortrait = isPortrait;
        this.path = path;

    }

    public int getPath() {
        return path;
    }

    public int getIsPortrait() {
        return isPortrait;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public int getIsFromOnline() {
        return isFromOnline;
    }
}
