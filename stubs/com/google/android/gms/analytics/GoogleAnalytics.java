// Stand-in for Google Analytics: records nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/** The analytics entry point. */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
