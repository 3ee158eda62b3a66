/*
 * Serializable Gson model: the JSON array "items" becomes TitleInfo entries; getStatusCategories
 * returns this type.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResponse implements Serializable {

    @SerializedName("items")
    ArrayList<TitleInfo> items;

    public ArrayList<TitleInfo> getItems() {
        return items;
    }
}
