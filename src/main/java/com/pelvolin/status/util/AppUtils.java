/*
 * Static helpers that depend on the SBApp singleton: an error-level logger and a check for an
 * active network.
 */
package com.pelvolin.status.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AppUtils {

    /**
     * Set when the class first loads, so SBApp.onCreate must already have set the instance, or
     * this initializer fails.
     */
    public static String packageName = SBApp.getInstance().getPackageName();
    public static void printLog(String ClassName, String content) {
        Log.e(ClassName, "printLog: ------------------------   "  + content);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) SBApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True for a network that is still connecting as well as a connected one; false when there
        // is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
