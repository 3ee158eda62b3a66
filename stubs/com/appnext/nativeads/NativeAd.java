// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {

    public NativeAd(Context context, String placementId) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    /**
     * Requests nothing here, so no listener call comes, unlike Appnext, which loads and reports
     * back.
     */
    public void loadAd(NativeAdRequest request) {
    }

    public void downloadAndDisplayImage(ImageView imageView, String url) {
    }

    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void registerClickableViews(List<View> views) {
    }

    public void setNativeAdView(NativeAdView view) {
    }
}
