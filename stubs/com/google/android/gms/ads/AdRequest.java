// Stand-in for the Google Mobile Ads (AdMob) SDK: ads never fill.
package com.google.android.gms.ads;

/** The ad request. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
