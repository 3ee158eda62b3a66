// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void a(q.b_2 mediaCacheFlag) {
    }

    public boolean b() {
        return false;
    }

    public NativeAd a() {
        return null;
    }
}
