/*
 * Serializable Gson model wrapping the "items" array as YouTubeVideo entries; searchYouTube
 * returns it.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class YouTubeResponse implements Serializable {

        @SerializedName("items")
        ArrayList<YouTubeVideo> items;

    public ArrayList<YouTubeVideo> getItems() {
        return items;
    }
}
