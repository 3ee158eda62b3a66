// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
