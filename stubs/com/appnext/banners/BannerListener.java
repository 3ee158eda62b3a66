// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {

    public void adImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError error) {
    }
}
