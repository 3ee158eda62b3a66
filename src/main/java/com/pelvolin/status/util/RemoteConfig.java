/*
 * Public static configuration: a base URL, two image URLs, and a shared AppInfo list that any code
 * can change.
 */
package com.pelvolin.status.util;

import java.util.ArrayList;

import com.pelvolin.status.model.AppInfo;

public class RemoteConfig {

    //http://v16.musical.ly/rest/v2/musicals/shareInfo?key=

    public static String musicalBaseUrl = "http://v16.musical.ly";

    public static String pexelsImageUrl1 = "https://images.pexels.com/photos/1083895/pexels-photo-1083895.jpeg?auto=compress&cs=tinysrgb&h=650&w=940";
    public static String pexelsImageUrl2 = "https://images.pexels.com/photos/853168/pexels-photo-853168.jpeg?auto=compress&cs=tinysrgb&h=650&w=940";

    /**
     * Built once at class load by appending a path to musicalBaseUrl. Reassigning musicalBaseUrl
     * later does not change this value.
     */
    private static String shareInfoUrl = musicalBaseUrl + "/rest/v2/musicals/shareInfo?key=";

    public static ArrayList<AppInfo> items = new ArrayList<>();

}
