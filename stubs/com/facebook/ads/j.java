// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

import android.content.Context;

/** The interstitial. */
public class j {

    public j(Context context, String placementId) {
    }

    public void a(m listener) {
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
