/*
 * Gson model of one search result that keeps only its "snippet" object.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

public class SearchItem {

    @SerializedName("snippet")
    private VideoSnippet snippet;

    public VideoSnippet getSnippet() {
        return snippet;
    }
}
