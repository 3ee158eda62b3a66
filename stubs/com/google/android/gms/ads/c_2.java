// Stand-in for the Google Mobile Ads (AdMob) SDK: ads never fill.
package com.google.android.gms.ads;

/** The ad request. */
public class c_2 {

    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
