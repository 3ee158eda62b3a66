// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerSize(BannerSize bannerSize) {
    }

    /**
     * Requests nothing here, unlike Appnext's banner, which loads one.
     */
    public void loadAd(BannerAdRequest request) {
    }

    public void setBannerListener(BannerListener listener) {
    }
}
