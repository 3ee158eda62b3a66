// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

/** The interstitial's listener. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
