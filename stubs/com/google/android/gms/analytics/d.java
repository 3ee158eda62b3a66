// Stand-in for Google Analytics: records nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/** The analytics entry point. */
public class d {

    public static d a(Context context) {
        return new d();
    }

    public Tracker a(int configResId) {
        return new Tracker();
    }
}
