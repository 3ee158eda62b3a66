// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

public class AdError {

    public String getErrorMessage() {
        return "No fill";
    }
}
