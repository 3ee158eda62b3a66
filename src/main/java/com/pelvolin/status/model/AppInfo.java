/*
 * Gson model of one app entry with a name, a photo and a package id. The JSON key "package" maps
 * to packageName because package is a Java keyword. @Expose only matters to a Gson configured to
 * exclude unexposed fields.
 */
package com.pelvolin.status.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {


    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("photo")
    String photo;

    @Expose
    @SerializedName("package")
    String packageName;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPackageName() {
        return packageName;
    }
}
