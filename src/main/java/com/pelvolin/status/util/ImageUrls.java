package com.pelvolin.status.util;

public class ImageUrls {

    /**
     * Picture shown at the top of the download dialog. It ships with the app in assets, so it
     * shows without network.
     */
    public static final String sceneImageUrl = "file:///android_asset/download_scene.png";
}
