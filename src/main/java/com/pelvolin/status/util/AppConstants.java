/*
 * Holds app-wide public static strings: the YouTube API base URL, a no-connection message, an API
 * key and a default value.
 */
package com.pelvolin.status.util;

public class AppConstants {
    public static String baseUrl = "https://www.googleapis.com/youtube/v3/";
    public static String noConnectionMessage = "Don't Keep Calm ! \n\n No Data Connection \n please enable data and refresh";
    public static String apiKey = "YOUR_API_KEY";
    public static String defaultValue = "0";
}
