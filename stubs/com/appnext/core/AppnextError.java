// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.core;

public class AppnextError {

    public String getErrorMessage() {
        return "No Ads";
    }
}
