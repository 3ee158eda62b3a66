// Stand-in for the Appnext SDK: ads never fill.
package com.appnext.banners;

public enum BannerSize {
    BANNER, LARGE_BANNER
}
