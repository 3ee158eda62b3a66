/*
 * Gson model holding a single "url" string; Thumbnails uses it.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

public class Link {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
