/*
 * Serializable Gson model holding one "title"; CategoryResponse carries a list of these.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TitleInfo implements Serializable {

    @SerializedName("title")
    String title;

    public String getTitle() {
        return title;
    }

}
