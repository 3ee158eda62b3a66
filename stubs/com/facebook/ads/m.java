// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

/** The interstitial's listener. */
public interface m {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void a(Ad ad, AdError adError);

    void e(Ad ad);
}
