// Stand-in for the Facebook Audience Network SDK: ads never fill.
package com.facebook.ads;

import android.content.Context;

/** The native ads' base: a load does nothing, so no asset is ever there. */
public abstract class q implements Ad {

    public enum b_2 {
        ALL
    }

    public q(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    public void i() {
    }

    public boolean j() {
        return false;
    }

    public boolean l() {
        return false;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    public String q() {
        return null;
    }

    public String r() {
        return null;
    }

    public String s() {
        return null;
    }

    public void x() {
    }
}
