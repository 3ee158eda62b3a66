/*
 * Gson model that keeps only the "high" Link; Gson skips other keys.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("high")
    private Link high;

    public Link getHigh() {
        return high;
    }
}
