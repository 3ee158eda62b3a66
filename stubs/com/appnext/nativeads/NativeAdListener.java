// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public class NativeAdListener {

    public void adImpression(NativeAd ad) {
    }

    public void onAdClicked(NativeAd ad) {
    }

    public void onAdLoaded(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError error) {
    }
}
